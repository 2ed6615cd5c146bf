/*
 * Subclasses Glide's RequestOptions to add named builders over its methods, each returning this
 * type so that chains keep the subclass. The casts hold because Glide's builders return either
 * this object or a clone of the same class.
 */
package imageoptions;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrerel.osmose.android.duvivier.R;

/**
 * The app's Glide options: RequestOptions with the app's defaults, cache settings and error placeholder.
 */
public class GlideRequestOptions extends RequestOptions {

    /** Images are decoded at their target size, no larger, and kept in the disk cache. */
    public GlideRequestOptions withDefaults() {
        // Turns off transition animations and lets Glide decide from the data source what to cache
        // on disk.
        return (GlideRequestOptions) dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** Content images come from local files that do not change under the same path: resources are cached. */
    public GlideRequestOptions withSettings() {
        // RESOURCE keeps only the decoded, transformed result on disk, not the original data.
        return (GlideRequestOptions) diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public GlideRequestOptions withCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) diskCacheStrategy(strategy);
    }

    /** Shows the no-photo placeholder while loading. */
    public GlideRequestOptions prepare() {
        // No cast is needed here, because the placeholder override below already returns this
        // type.
        return placeholder(R.drawable.placeholder_no_photo);
    }

    /** Shows the no-photo placeholder when the image cannot be loaded. */
    public GlideRequestOptions error() {
        return (GlideRequestOptions) error(R.drawable.placeholder_no_photo);
    }

    /** Shows the no-photo placeholder when the image cannot be loaded. */
    public GlideRequestOptions withErrorPlaceholder() {
        return error();
    }

    /** Shows the no-photo placeholder while loading. */
    public GlideRequestOptions withPlaceholder() {
        return prepare();
    }

    /** Images are loaded at this fraction of their target size. */
    public GlideRequestOptions withScale(float multiplier) {
        // Glide accepts values from 0 to 1; 0.5 on a 200 px target decodes at 100 px.
        return (GlideRequestOptions) sizeMultiplier(multiplier);
    }

    public GlideRequestOptions withOption(float multiplier) {
        return withScale(multiplier);
    }

    public GlideRequestOptions withDecodeFormat(DecodeFormat format) {
        return format(format);
    }

    /** Downsamples with the strategy, then applies the bitmap transformation. */
    public GlideRequestOptions applyTransform(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        // Order matters: downsampling sets the decoded size before the transformation runs on it.
        return (GlideRequestOptions) downsample(strategy).transform(transformation);
    }

    /** Options shared by every list item: they cannot be changed any more. */
    public GlideRequestOptions immutable() {
        // Once locked, any further change to these options throws in Glide.
        return (GlideRequestOptions) lock();
    }

    public GlideRequestOptions skipMemoryCache() {
        // An overload with no argument; passing true makes loads bypass the memory cache.
        return (GlideRequestOptions) skipMemoryCache(true);
    }

    /**
     * The three overrides narrow the return type, so callers of these methods need no cast.
     */
    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
