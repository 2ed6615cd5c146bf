/*
 * TextDecor subclass that shows the footprint and moves each label segment outward from the box by
 * gap.
 */
package decor;

import collision2.OrientedBox;
import collision2.Segment;
import colors.Color4;
import vector.Vector32;

/**
 * Dimension lines set off from the box's edges by a gap (scene units, millimetres), away from the
 * box center, over a translucent footprint.
 */
public final class ColorDecor extends TextDecor {
    public final int gap;

    public ColorDecor(final Color4 color, final int gap) {
        super(color);
        this.gap = gap;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected Segment offset(final Segment segment, final OrientedBox box) {
        // A zero gap returns the segment untouched and skips the vector work.
        if (gap == 0) return segment;
        // Outward direction: from the center to the edge's middle, without its part along the edge.
        final Vector32 along = new Vector32(segment.b).sub(segment.a).normalize();
        // Vector from the box center to the segment's midpoint.
        final Vector32 out = new Vector32(segment.a).add(segment.b).scl(.5f).sub(box.getCenter());
        // For example, an edge from (0,0) to (2,0) with center (1,-1) has along (1,0) and midpoint
        // offset (0,1); the projection on along is 0, so out ends as (0,gap).
        out.sub(new Vector32(along).scl(out.dot(along))).normalize().scl(gap);
        // Both ends move by the same vector, so the segment keeps its length and direction; it is
        // changed in place and then returned.
        segment.a.add(out);
        segment.b.add(out);
        return segment;
    }
}
