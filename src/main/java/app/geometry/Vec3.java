/*
 * Mutable serializable three-float vector with value semantics. equals requires the exact Vec3
 * class and each component equal under CollectionUtils.isEqual. hashCode folds x, y and z in that
 * order into a seed of 0, and toString gives a bracketed comma list.
 */
package app.geometry;

import app.android.util.CollectionUtils;

import app.text.Strings2;

import java.io.Serializable;

public final class Vec3 implements Serializable {

    public float x;

    public float y;

    public float z;

    /**
     * Leaves all three components at zero.
     */
    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the components, so later changes to other do not reach this vector; other must not be
     * null.
     */
    public Vec3(Vec3 other) {
        this(other.x, other.y, other.z);
    }

    /** The components, under the names the Kotlin callers read them by. */
    public float getDx() {
        return x;
    }

    public float getDy() {
        return y;
    }

    public float getDz() {
        return z;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == null || obj.getClass() != Vec3.class) {
            return false;
        }
        Vec3 other = (Vec3) obj;
        if (CollectionUtils.isEqual(this.x, other.x) && CollectionUtils.isEqual(this.y, other.y) && CollectionUtils.isEqual(this.z, other.z)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return CollectionUtils.combineHash(CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.x), this.y), this.z);
    }

    @Override
    public final String toString() {
        return Strings2.appendFloatTo(new StringBuilder("[").append(this.x).append(", ").append(this.y).append(", "), this.z, "]");
    }
}
