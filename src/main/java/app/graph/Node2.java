package app.graph;

import app.graph2.GraphNode;
import app.rotation.MoveBehavior;
import app.util.InnerArray;
import java.util.Collection;
import vector.Vector32;

/**
 * Dedicated graph management
 */
public final class Node2 extends GraphNode {

    /**
     * Passes 1 to the base class and starts with an empty edge array.
     */
    public Node2() {
        super(1);
        this.edges = new InnerArray();
    }

    /*
    -----------------------------------------------
    ---------------  TRAVERSAL QUERY  -------------
    -----------------------------------------------
    */

    public final void collectIntersecting(final Vector32 direction, final boolean inverse, final Vector32 to, final MoveBehavior behavior) {
        // Moves this node's own items first, then recurses into neighbours across edges whose
        // normal faces the given direction.
        behavior.moveAll((Iterable<?>) this.source, direction, inverse);
        final InnerArray array = (InnerArray) this.edges;
        for (int i = 0; i < array.size; i++) {
            final AbstractEdge edge = (AbstractEdge) array.items[i];
            // If the edge has a normal and the current node is its target
            if (edge.normal != null) {
                if (edge.target == this) {
                    // Do not use the normal directly, test the region on the side of the reversed normal
                    final Vector32 flip = new Vector32(edge.normal);
                    flip.scl(-1.0f);
                    // Coming from the target side, the source region is entered only when the
                    // reversed normal points toward the direction, i.e. normal·to < 0.
                    if (flip.dot(to) > 0) {
                        ((Node2) edge.source).collectIntersecting(direction, inverse, to, behavior);
                    }
                }
                // Test the edge
                if (edge.target != this && edge.normal.dot(to) > 0) {
                    ((Node2) edge.target).collectIntersecting(direction, inverse, to, behavior);
                }
            }
        }
    }

    /*
    -----------------------------------------------
    -----------------  DEFAULT OPS  ---------------
    -----------------------------------------------
    */

    @Override
    public final String toString() {
        return "Node : " + ((Collection<?>) this.source).toString();
    }

    @Override
    public Object getValue() {
        return (Collection<?>) this.source;
    }
}
