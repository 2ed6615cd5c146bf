package app.launch;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import ue.a_2;

/**
 * Clips the view to a rounded rectangle that covers its full current size.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float f) {
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        a_2.q(view, "view");
        a_2.q(outline, "outline");
        // The bounds are read on each call, so the outline follows resizes after the outline is
        // invalidated.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
