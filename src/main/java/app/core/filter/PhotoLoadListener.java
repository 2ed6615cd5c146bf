/*
 * Glide listener for the home page photo held by a HomepageViewHolder. Once the image is ready, it
 * schedules a BackgroundClearer on the photo view after 500 ms; on failure it adds nothing. Both
 * callbacks return false, so Glide still handles the result as usual.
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

public final class PhotoLoadListener implements RequestListener<Drawable> {
    public final HomepageViewHolder holder;

    public PhotoLoadListener(HomepageViewHolder holder) {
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
        // getPhoto goes through Checks.throwUninitialized when the holder's onCreate has not
        // stored the view yet, so the holder must be created before the load completes.
        final TalrerelImageView photo = this.holder.getPhoto();

        photo.postDelayed(new com.google.android.material.bottomappbar.BackgroundClearer(photo), 500L);
        return false;
    }
}
