/*
 * Holds the two endpoint references as given; the mutable vectors are not copied, so later changes
 * to them show through.
 */
package collision2;

import vector.Vector32;

/**
 * A segment between two points, such as an edge of an oriented box.
 */
public final class Edge {
    public final Vector32 start;
    public final Vector32 end;

    public Edge(final Vector32 start, final Vector32 end) {
        this.start = start;
        this.end = end;
    }
}
