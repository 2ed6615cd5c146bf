/*
 * Cache key that combines an integer offset with another digest key, so one inner key at different
 * offsets gives distinct digests and distinct map entries. Equality, hashing and the digest all
 * use both parts.
 */
package app.cachekey;

import app.android.util.CollectionUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import keys.DigestKey;

public final class CompositeKey implements DigestKey {
    public final int offset;
    public final DigestKey key;

    public CompositeKey(int offset2, DigestKey key2) {
        this.offset = offset2;
        this.key = key2;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.offset).array());
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (!(o instanceof CompositeKey)) {
            return false;
        }
        CompositeKey obj = (CompositeKey) o;
        if (this.offset == obj.offset && this.key.equals(obj.key)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return CollectionUtils.hash(this.offset, this.key);
    }
}
