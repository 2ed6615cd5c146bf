/*
 * Glide listener for the home page's default background image. When the image is ready, it
 * schedules a BackgroundClearer on that view to run 500 ms later; on failure it does nothing of
 * its own. Both callbacks return false, so Glide still delivers the result to the target as it
 * normally would.
 */
package app.core.filter;

import android.graphics.drawable.Drawable;

import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import org.jetbrains.annotations.NotNull;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import checks.Checks;

public final class DefaultBackgroundLoadListener implements RequestListener<Drawable> {
    public final HomePageView holder;

    public DefaultBackgroundLoadListener(final HomePageView holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(final GlideException e, final Object model, @NotNull final Target<Drawable> target, final boolean isFirstResource) {
        Checks.checkParameter(target, "target");
        // Returning false lets Glide handle the failure as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
        Checks.checkParameter(resource, "resource");
        Checks.checkParameter(model, "model");
        Checks.checkParameter(target, "target");
        Checks.checkParameter(dataSource, "dataSource");
        // The view comes from the holder at callback time, through a static accessor on
        // HomePageView, and not from the Glide target.
        final TalrerelImageView defaultBackground = HomePageView.getDefaultBackground(this.holder);
        defaultBackground.postDelayed(new com.google.android.material.bottomappbar.BackgroundClearer(defaultBackground), 500L);

        // False lets Glide put the drawable on the target itself.
        return false;
    }
}
