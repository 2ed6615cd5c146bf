/*
 * Mutable serializable pair of floats with value equality. equals needs the exact class and both
 * components equal under CollectionUtils.isEqual, and hashCode folds first then second into a seed
 * of 0. Changing a field changes the hash, so mutate only outside hashed collections.
 */
package app.geometry;

import app.android.util.CollectionUtils;

import java.io.Serializable;

public final class FloatPair implements Serializable {

    public float first;

    public float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == null || obj.getClass() != FloatPair.class) {
            return false;
        }
        FloatPair other = (FloatPair) obj;
        if (CollectionUtils.isEqual(this.first, other.first) && CollectionUtils.isEqual(this.second, other.second)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.first), this.second);
    }
}
