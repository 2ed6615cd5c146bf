/*
 * Cache key that wraps one arbitrary object. Equality and hash code delegate to that object, and
 * the digest is taken from its string form.
 */
package app.cachekey;

import app.intersection.SceneTools;

import java.security.MessageDigest;

import keys.DigestKey;

public final class ObjectKey implements DigestKey {
    public final Object object;

    public ObjectKey(Object object2) {
        SceneTools.checkNotNull(object2);
        this.object = object2;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Digests the toString text encoded with DigestKey.CHARSET, so two objects whose strings
        // match give the same digest even when equals differs.
        messageDigest.update(this.object.toString().getBytes(DigestKey.CHARSET));
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) o).object);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
