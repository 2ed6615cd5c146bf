/*
 * Glide target that uses only the loaded drawable's size. It writes the intrinsic width and height
 * into the view's size point, then has the view update its layout and refresh its shapes, in that
 * order. The clear and start callbacks are empty, and the drawable itself is not set on the view
 * here.
 */
package app.android.base;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.geometry.IntPoint;

import com.talrerel.osmose.android.util.views.InteractiveImageView;

public final class ImageViewTarget extends CustomTarget<Drawable> {
    public final InteractiveImageView interactiveView;

    public ImageViewTarget ( InteractiveImageView interactiveView ) {
        super();
        this.interactiveView = interactiveView;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // do noop
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // do noop
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resource, "drawable");

        InteractiveImageView interactiveImageView = this.interactiveView;
        IntPoint point = InteractiveImageView.getSize(interactiveImageView);

        int intrinsicWidth = resource.getIntrinsicWidth();
        int intrinsicHeight = resource.getIntrinsicHeight();
        // A drawable without an intrinsic size reports -1, which is stored as it is.
        point.x = intrinsicWidth;
        point.y = intrinsicHeight;
        // Layout runs after both coordinates are written, so it sees the new size.
        InteractiveImageView.updateLayout(interactiveImageView);
        InteractiveImageView.refreshShapes(interactiveImageView);
    }
}
