/*
 * A Glide transformation that leaves every resource as it is and ignores the requested size.
 */
package resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation that returns the resource unchanged.
 */
public final class IdentityTransformation implements Transformation {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource transform(Context context, Resource resource, int requestedWidth, int requestedHeight) {
        return resource;
    }

    /**
     * Writing nothing into the digest means this transformation adds nothing to Glide's disk cache
     * key.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
