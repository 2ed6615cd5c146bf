package app.scene2;

import java.util.Map;

/**
 * A change of placement published by the scene: the id of the root object concerned, and the new
 * placements of its objects, keyed by object id.
 */
public class Edge {
    public final long rootId;
    public final Map placements;

    public Edge(final long rootId, final Map placements) {
        this.rootId = rootId;
        this.placements = placements;
    }
}
