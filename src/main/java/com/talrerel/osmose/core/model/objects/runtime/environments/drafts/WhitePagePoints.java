package com.talrerel.osmose.core.model.objects.runtime.environments.drafts;

import android.graphics.Point;

import java.io.Serializable;

/**
 * The point array is passed on by reference, so copies share the same array.
 */
public class WhitePagePoints implements Serializable {

    private Point[] points;

    public final void copyIn(final WhitePagePoints target) {
        target.points = points;
    }

    public final void clear() {
        points = null;
    }
}
