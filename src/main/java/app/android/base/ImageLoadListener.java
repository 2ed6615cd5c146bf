package app.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.launch.UiUtils;
import app.launch.ViewUtils;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.InteractiveImageView;

/**
 * Moves the interactive view through load states and swaps its background during loading.
 */
public final class ImageLoadListener implements c0.f_2 {
    public final InteractiveImageView interactiveView;

    public ImageLoadListener ( InteractiveImageView interactiveView ) {
        super();
        this.interactiveView = interactiveView;
    }

    @Override
    public final void a(d0.i_2 target) {
        ue.a_2.q(target, "target");
        InteractiveImageView.setState(this.interactiveView, LoadState.SIZED);

        Context context = this.interactiveView.getContext();
        ue.a_2.p(context, "getContext(...)");

        this.interactiveView.setBackgroundColor(UiUtils.getColorCompat(context, R.color.background));
    }

    @Override
    public boolean b(Object resource, Object model, d0.i_2 target, l.a_2 dataSource, boolean isFirstResource) {
        ue.a_2.q((Drawable) resource, "drawable");
        ue.a_2.q(model, "model");
        ue.a_2.q(target, "target");
        ue.a_2.q(dataSource, "dataSource");

        // Marks the view LOADED and removes the temporary background.
        InteractiveImageView.setState(this.interactiveView, LoadState.LOADED);

        ViewUtils.setBackground(this.interactiveView, null);
        // Returning false lets the target receive the resource as usual.
        return false;
    }
}
