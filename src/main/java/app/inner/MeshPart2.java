/*
 * A mutable holder whose fields all start null until a reader sets them.
 */
package app.inner;

import geometry.Point2D;

/** A part of a loaded mesh: its indices, how they form primitives, and the scale of its texture coordinates. */
public class MeshPart2 {
    public String id;
    public int[] indices;
    public PrimitiveKind kind;
    /** Real size that one unit of the part's texture coordinates stands for, or null. */
    public Point2D uvScale;

    /** The primitive kind, under the name the JSON model readers use. */
    public PrimitiveKind getType() {
        // getType and setType read and write kind, so both names always agree.
        return kind;
    }

    public void setType(final PrimitiveKind type) {
        this.kind = type;
    }
}
