/*
 * Base of dimension decorations. buildDisplay asks the box for its camera-chosen edges and maps
 * each through offset. buildElements turns those segments into one LineMesh and stores them.
 * shouldRedraw rebuilds the segments and compares them with the stored ones. drawn starts null, so
 * shouldRedraw returns true until buildElements has run. Subclasses choose the footprint and the
 * offset.
 */
package decor;

import app.util.InnerArray;
import cameras.Renderable2;
import collision2.Edge;
import collision2.OrientedBox;
import collision2.Segment;
import colors.Color4;
import meshes.LineMesh;

/**
 * How a dimension draws its box: the lines it shows in the scene and the segments its labels sit
 * on. The three edges shown are the ones the box picks for the camera, one a box axis.
 */
public abstract class TextDecor {
    /**
     * Shared by every line of the mesh built in buildElements.
     */
    public final Color4 color;
    /** The edges last drawn; a change of the camera's pick asks for a redraw. */
    private InnerArray<Segment> drawn;

    protected TextDecor(final Color4 color) {
        this.color = color;
    }

    /** Whether the translucent footprint is shown under the box. */
    public abstract boolean isEnabled();

    /** The segments the three labels are placed on, null where no edge of an axis is on screen. */
    public InnerArray buildDisplay(final OrientedBox box, final Renderable2 camera) {
        final InnerArray edges = new InnerArray();
        // The box fills edges for this camera; entries may be null.
        box.collectEdgeCandidates(edges, camera);
        final InnerArray<Segment> segments = new InnerArray<>();
        // Keeps one slot per candidate edge, so each label keeps its index per axis.
        for (int i = 0; i < edges.size; i++) {
            final Edge edge = (Edge) edges.get(i);
            // A null edge stays null; any other edge becomes a new Segment that offset may change
            // or replace.
            segments.add(edge == null ? null : offset(new Segment(edge.start, edge.end), box));
        }
        return segments;
    }

    /** The lines of the chosen edges, remembered for {@link #shouldRedraw}. */
    public InnerArray buildElements(final OrientedBox box, final Renderable2 camera) {
        // Stored so that shouldRedraw can compare against it.
        drawn = buildDisplay(box, camera);
        // One mesh holds every line, each in the decor's color.
        final LineMesh lines = new LineMesh(0);
        for (int i = 0; i < drawn.size; i++) {
            final Segment segment = drawn.get(i);
            // Null slots get no line.
            if (segment != null) lines.addLine(segment.a, segment.b, color);
        }
        final InnerArray elements = new InnerArray();
        // The returned list always holds exactly one element, the line mesh.
        elements.add(lines);
        return elements;
    }

    /** True when the camera now picks other edges than the ones drawn. */
    public boolean shouldRedraw(final OrientedBox box, final Renderable2 camera) {
        final InnerArray<Segment> current = buildDisplay(box, camera);
        // A call before buildElements, or a change in the number of slots, asks for a redraw.
        if (drawn == null || drawn.size != current.size) return true;
        for (int i = 0; i < current.size; i++) {
            final Segment a = drawn.get(i), b = current.get(i);
            // Two slots differ when just one of them is null or when either endpoint differs by
            // equals; two null slots count as equal.
            if (a == null ? b != null : b == null || !a.a.equals(b.a) || !a.b.equals(b.b)) return true;
        }
        return false;
    }

    /** Moves a segment off the box; the edges themselves by default. */
    protected Segment offset(final Segment segment, final OrientedBox box) {
        // Returns the same instance, so subclasses may either change the segment in place or
        // return another one.
        return segment;
    }
}
