package app.scene4;

import app.graph.Node2;
import app.page.PageLoader;
import vector.Vector32;

/**
 * What the layout uses to move new objects clear of the others: the graph of the objects'
 * contacts, the centre the new objects are moved to, and the loader that walks the graph.
 */
public final class LayoutEngine {
    public final Node2 graph = new Node2();
    public final Vector32 center = new Vector32(0.0F, 0.0F, 0.0F);
    public final PageLoader loader = new PageLoader();
}
