/*
 * LinearSmoothScroller that returns -1, SNAP_TO_START, on both axes, so the target item is aligned
 * to the start edge.
 */
package app.launch;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class NoSnapScroller extends LinearSmoothScroller {
    public NoSnapScroller(Context context) {
        super(context);
    }

    @Override
    public final int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
