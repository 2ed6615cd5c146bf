package app.page;

import app.graph.Node2;
import app.rotation.MoveBehavior;
import app.scene4.AccessorizedObj;
import app.util.InnerArray;
import vector.Vector32;

public final class PageLoader {
    public AccessorizedObj request;
    public LoadType state;
    public final InnerArray entries = new InnerArray();
    public boolean finished;
    public int count;
    public Node2 listener;

    /**
     * Clears entries, the finished flag and the count before the new state and request are stored,
     * so nothing from an earlier load survives; the node is reset before this loader is propagated
     * through it.
     */
    public final void begin(Vector32 origin, AccessorizedObj request, Node2 node, boolean enabled, Vector32 target, MoveBehavior behavior) {
        this.reset();
        this.state = LoadType.GETTER;
        this.request = request;
        node.reset();
        node.propagate(this);
        // The listener is optional; with none set the load is only prepared and no intersection
        // query runs.
        if (this.listener != null) {
            this.listener.collectIntersecting(origin, enabled, target, behavior);
        }

    }

    public final void reset() {
        this.entries.clear();
        this.finished = false;
        this.count = 0;
    }
}
