/*
 * Wraps an array of page points that may be null, compared and hashed element by element through
 * Arrays; copyIn hands the same array to the target, so the two share it until one of them is
 * cleared.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments.drafts;

import android.graphics.Point;

import java.io.Serializable;
import java.util.Arrays;

public class WhitePagePoints implements Serializable {

    private Point[] points;

    public final void copyIn(final WhitePagePoints target) {
        target.points = points;
    }

    public final void clear() {
        points = null;
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(points, ((WhitePagePoints) o).points);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(points);
    }
}
