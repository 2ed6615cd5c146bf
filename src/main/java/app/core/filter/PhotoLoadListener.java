package app.core.filter;

import android.graphics.drawable.Drawable;

import com.talrerel.osmose.android.util.views.TalrerelImageView;
import load.LoadSource;
import org.jetbrains.annotations.NotNull;
import request.ImageLoadListener;
import target.ImageTarget;
import checks.Checks;

/**
 * Reacts to a finished homepage photo load; a failed load is only checked and has no other effect.
 */
public final class PhotoLoadListener implements ImageLoadListener {
    public final HomepageViewHolder holder;

    public PhotoLoadListener(HomepageViewHolder holder) {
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
        final TalrerelImageView photo = this.holder.getPhoto();

        // The runnable is posted 500 ms after the resource arrives, so it never runs during the
        // load callback itself.
        photo.postDelayed(new com.google.android.material.bottomappbar.a_2(photo), 500L);
        // Returning false leaves the target free to show the drawable itself.
        return false;
    }
}
