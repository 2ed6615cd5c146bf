package app.core.filter;

import android.graphics.drawable.Drawable;

import com.talrerel.osmose.android.util.views.TalrerelImageView;
import load.LoadSource;
import org.jetbrains.annotations.NotNull;
import request.ImageLoadListener;
import target.ImageTarget;
import checks.Checks;

/**
 * Same handling as PhotoLoadListener, but for the default background of a HomePageView.
 */
public final class DefaultBackgroundLoadListener implements ImageLoadListener {
    public final HomePageView holder;

    public DefaultBackgroundLoadListener(final HomePageView holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(@NotNull final ImageTarget target) {
        Checks.checkParameter(target, "target");
    }

    @Override
    public boolean onResourceReady(final Object resource, final Object model, final ImageTarget target, final LoadSource dataSource, final boolean isFirstResource) {
        Checks.checkParameter((Drawable) resource, "resource");
        Checks.checkParameter(model, "model");
        Checks.checkParameter(target, "target");
        Checks.checkParameter(dataSource, "dataSource");
        final TalrerelImageView defaultBackground = HomePageView.getDefaultBackground(this.holder);
        // Delayed by 500 ms so the runnable runs after the callback has returned.
        defaultBackground.postDelayed(new com.google.android.material.bottomappbar.a_2(defaultBackground), 500L);

        // Returning false lets the image target display the drawable as usual.
        return false;
    }
}
