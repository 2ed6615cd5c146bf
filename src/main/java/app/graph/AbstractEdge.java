/*
 * Holds a directed link between two graph nodes, plus an optional normal vector, as the base for
 * concrete edge types. Equality and hashing use only the two endpoints and the exact runtime
 * class. Because of that, the normal never affects matching in sets or maps, and edges of two
 * different subclasses with the same endpoints are never equal.
 */
package app.graph;

import app.graph2.GraphNode;
import java.util.Objects;
import vector.Vector32;

/**
 * Base class for edges.
 */
public abstract class AbstractEdge {


    public GraphNode source;
    public GraphNode target;
    // Optional field for the Normal along which the split is done
    public Vector32 normal;

    /**
     * Create an Edge between source and target.
     */
    public AbstractEdge(final GraphNode source, final GraphNode target) {
        this.source = source;
        this.target = target;
    }

    /*
    -----------------------------------------------
    -----------------  DEFAULT OPS  -----------------
    -----------------------------------------------
    */

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final AbstractEdge that = (AbstractEdge) object;
        // Objects.equals lets either endpoint be null here.
        return Objects.equals(source, that.source) && Objects.equals(target, that.target);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(source, target);
    }

    @Override
    public final String toString() {
        // Source is printed before the arrow and target after it. Unlike equals and hashCode, both
        // endpoints must be non-null here.
        return "Edge : " + "[" + this.source.toString() + " <- " + this.target.toString() + "]" + "\n";
    }
}
