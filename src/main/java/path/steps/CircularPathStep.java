/*
 * Undoable step that adds a clicked point to the point list held in state.c. For a closed path
 * with at least three points, it picks the insertion index from the edge nearest the click;
 * otherwise it appends the point. apply stores the index it used, so that restore can pass the
 * same index to state.H.
 */
package path.steps;

import android.support.v4.media.m_2;

import geometry.Point2D;

import java.util.ArrayList;
import java.util.List;

public final class CircularPathStep extends PathStep {
    public final boolean closed;
    public int index;

    public CircularPathStep(final int x, final int y, final boolean closed) {
        super((float) x, (float) y);
        this.closed = closed;
    }

    /** Inserts the position at the nearest edge of a closed path, or appends it otherwise. */
    @Override
    public final boolean apply(final m_2 state) {
        final Point2D clickPosition = this.position;
        // Default is to append at the end of the list.
        int pointIndex = ((List) state.c).size();
        // With fewer than three points there is no ring of edges to compare, so an open path or a
        // small one always appends.
        if (this.closed && ((List) state.c).size() >= 3) {
            final ArrayList hits = new ArrayList();
            double distance = Double.MAX_VALUE;
            int i = 0;
            Double d;
            int currentHit;
            for (int previousPointIndex = ((List) state.c).size(); i < previousPointIndex; i++) {
                // Edge i runs from point i to point i+1 and wraps the last point to 0; the stored
                // hit is the end index, so inserting there places the click between the two
                // points. E.g. with 4 points, edge 3 joins point 3 to point 0 and stores 0.
                currentHit = (i + 1) % ((List) state.c).size();
                d = m_2.q(clickPosition, (Point2D) ((List) state.c).get(i), (Point2D) ((List) state.c).get(currentHit), false);
                if (d < distance) {
                    distance = d;
                    hits.clear();
                    hits.add(currentHit);
                } else {
                    // Equal distances collect every tied edge for the tie-break below.
                    if (d.equals(distance)) {
                        hits.add(currentHit);
                    }
                }
            }
            if (hits.isEmpty()) {
                pointIndex = ((List) state.c).size();
            } else if (hits.size() == 1) {
                pointIndex = (Integer) hits.get(0);
            } else {
                // Ties are broken by calling m_2.q on each tied edge again with its last argument
                // true, keeping the first edge with the smallest value.
                double pointDistance = Double.MAX_VALUE;
                pointIndex = -1;

                for (i = 0; i < hits.size(); i++) {
                    currentHit = (Integer) hits.get(i);
                    // Java's % keeps the sign, so hit 0 gives -1; adding size before the second %
                    // wraps it to the last point, e.g. size 4 gives index 3.
                    int previousHit = (currentHit - 1) % ((List) state.c).size();
                    d = m_2.q(clickPosition, (Point2D) ((List) state.c).get((((List) state.c).size() + previousHit) % ((List) state.c).size()), (Point2D) ((List) state.c).get(currentHit), true);
                    if (d < pointDistance) {
                        pointDistance = d;
                        pointIndex = (Integer) hits.get(i);
                    }
                }

                // If no tied edge gave a value below Double.MAX_VALUE, the point is appended.
                if (pointIndex <= -1) {
                    pointIndex = ((List) state.c).size();
                }
            }
        }

        state.l(pointIndex, clickPosition);
        // Saved for restore, which removes the point at this same index through state.H.
        this.index = pointIndex;
        return true;
    }

    @Override
    public final void restore(final m_2 state) {
        state.H(this.index);
    }
}
