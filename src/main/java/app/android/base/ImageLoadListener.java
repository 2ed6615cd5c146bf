/*
 * Glide request listener that updates an InteractiveImageView's load state and background when a
 * drawable load ends. On failure the view goes back to SIZED and gets the background colour
 * resource. On success it is marked LOADED and its background is removed.
 */
package app.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.launch.UiUtils;
import app.launch.ViewUtils;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.InteractiveImageView;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final InteractiveImageView interactiveView;

    public ImageLoadListener ( InteractiveImageView interactiveView ) {
        super();
        this.interactiveView = interactiveView;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Only target is checked, so a null exception or model passes through.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "target");
        InteractiveImageView.setState(this.interactiveView, LoadState.SIZED);

        Context context = this.interactiveView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        // The colour is resolved through the view's own context.
        this.interactiveView.setBackgroundColor(UiUtils.getColorCompat(context, R.color.background));
        // Returning false lets Glide handle the failure as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Each of the four checks throws on null, so a ready callback with a null model or data
        // source fails before the state changes.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resource, "drawable");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "target");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSource, "dataSource");

        InteractiveImageView.setState(this.interactiveView, LoadState.LOADED);

        ViewUtils.setBackground(this.interactiveView, null);
        // false here too, so Glide still passes the drawable on to the request's target.
        return false;
    }
}
