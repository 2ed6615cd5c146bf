/*
 * Mutable serializable integer point with value equality by exact class and
 * CollectionUtils.isEqual on x and y, a hash folding x then y into a seed of 0, and a bracketed
 * text form.
 */
package app.geometry;

import app.android.util.CollectionUtils;

import app.text.Strings2;

import java.io.Serializable;

public final class IntPoint implements Serializable {

    public int x;

    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == null || obj.getClass() != IntPoint.class) {
            return false;
        }
        IntPoint other = (IntPoint) obj;
        if (CollectionUtils.isEqual(this.x, other.x) && CollectionUtils.isEqual(this.y, other.y)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.x), this.y);
    }

    @Override
    public final String toString() {
        // Builds "[x, " here and hands y and the closing bracket to Strings2.appendIntTo, e.g. for
        // (3, -4) the text starts "[3, ".
        return Strings2.appendIntTo(new StringBuilder("[").append(this.x).append(", "), this.y, "]");
    }
}
