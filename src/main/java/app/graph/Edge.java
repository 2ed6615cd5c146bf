package app.graph;

/**
 *  The edge class defines the relationship between nodes.
 *  The edge can be labelled with an optional normal vector to split the space.
 */
public final class Edge extends AbstractEdge {
    /**
     * Concrete edge that links two Node2 instances.
     */
    public Edge(final Node2 source, final Node2 target) {
        super(source, target);
    }
}
