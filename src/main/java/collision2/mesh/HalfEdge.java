/*
 * Half-edge record of the hull mesh. A face's half-edges form a ring through next and prev, and
 * opposite pairs each one with its twin on the neighbouring face, so the tail and the length can
 * only be read once prev is linked.
 */
package collision2.mesh;

/** One side of a hull edge: it belongs to a face and points to its head vertex. */
public class HalfEdge {
    /** The vertex this half-edge points to. */
    public Vertex vertex;
    public Face face;
    public HalfEdge next;
    public HalfEdge prev;
    /** The half-edge of the neighbouring face that runs the other way. */
    public HalfEdge opposite;

    public HalfEdge(final Vertex vertex, final Face face) {
        this.vertex = vertex;
        this.face = face;
    }

    public Vertex getHead() {
        return vertex;
    }

    public Vertex getTail() {
        return prev != null ? prev.vertex : null;
    }

    public Face oppositeFace() {
        return opposite != null ? opposite.face : null;
    }

    public float lengthSquared() {
        final Vertex tail = getTail();
        // A half-edge with no prev gives -1, a value no squared distance can take. Callers can
        // therefore tell an unlinked edge from one of zero length.
        return tail == null ? -1.0F : vertex.value.dst2(tail.value);
    }
}
