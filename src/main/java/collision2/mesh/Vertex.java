/*
 * Hull point record. value holds the point, previous and next chain the points in a doubly linked
 * list, and association ties a point that is not yet on the hull to a face.
 */
package collision2.mesh;

import vector.Vector32;

/** A point of the convex hull being built, linked in the hull's vertex lists. */
public class Vertex {
    /** The point itself. */
    public final Vector32 value = new Vector32();
    /** Index of the point in the input, then in the hull. */
    public int index;
    public Vertex previous;
    public Vertex next;
    /** The face this point lies outside of, while it is not yet on the hull. */
    public Face association;

    public Vertex() {
    }

    public Vertex(final float x, final float y, final float z, final int index) {
        value.set(x, y, z);
        this.index = index;
    }
}
