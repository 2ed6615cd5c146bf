package imageoptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrerel.osmose.android.duvivier.R;

/**
 * The app's Glide options: RequestOptions with the app's defaults, cache settings and error placeholder.
 */
public class GlideRequestOptions extends RequestOptions {

    /** Images are decoded at their target size, no larger, and kept in the disk cache. */
    public GlideRequestOptions withDefaults() {
        return (GlideRequestOptions) dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** Content images come from local files that do not change under the same path: resources are cached. */
    public GlideRequestOptions withSettings() {
        return (GlideRequestOptions) diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public GlideRequestOptions withCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) diskCacheStrategy(strategy);
    }

    /** Shows the no-photo placeholder while loading. */
    public GlideRequestOptions prepare() {
        return (GlideRequestOptions) placeholder(R.drawable.placeholder_no_photo);
    }

    /** Shows the no-photo placeholder when the image cannot be loaded. */
    public GlideRequestOptions error() {
        return (GlideRequestOptions) error(R.drawable.placeholder_no_photo);
    }
}
