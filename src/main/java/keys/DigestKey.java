/*
 * Implementers write only updateDigest. The default updateDiskCacheKey forwards Glide's digest to
 * it, so whatever they feed in becomes the disk cache key.
 */
package keys;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Glide's cache key under the name its implementations use: the digest they write is the disk
 * cache key.
 */
public interface DigestKey extends Key {

    void updateDigest(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }
}
