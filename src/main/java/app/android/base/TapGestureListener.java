/*
 * Forwards single taps on an InteractiveImageView to its tap handling, with coordinates relative
 * to the view.
 */
package app.android.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talrerel.osmose.android.util.views.InteractiveImageView;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final InteractiveImageView interactiveView;

    public TapGestureListener ( InteractiveImageView interactiveView ) {
        super();
        this.interactiveView = interactiveView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        // Claiming every down event keeps the detector tracking the gesture, so that the tap-up
        // can be reported.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        // The handler's result is returned as whether the tap was consumed.
        return InteractiveImageView.handleTap(interactiveView, e.getX(), e.getY());
    }
}
