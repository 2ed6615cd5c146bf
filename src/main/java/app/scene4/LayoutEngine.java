package app.scene4;

import app.graph.Edge;
import app.graph.Node2;
import app.page.LoadType;
import app.page.PageLoader;
import app.scene2.SceneObjects;
import app.util.InnerArray;
import collision2.OrientedBox;
import vector.Vector32;

/**
 * What the layout uses to move new objects clear of the others: the graph of the objects'
 * contacts, the centre the new objects are moved to, and the loader that walks the graph.
 */
public final class LayoutEngine {
    public final Node2 graph = new Node2();
    public final Vector32 center = new Vector32(0.0F, 0.0F, 0.0F);
    public final PageLoader loader = new PageLoader();

    /**
     * Links node to a new node for each scene object that is not in the graph yet and touches one
     * of members; the edge's normal points from the member to the object. Each new node is then
     * rebuilt in turn, so the graph ends up holding every object in contact, directly or not.
     */
    public final void rebuild(final Node2 node, final InnerArray<AccessorizedObj> members, final SceneObjects objects) {
        for (final AccessorizedObj obj : (Iterable<AccessorizedObj>) objects) {
            loader.reset();
            loader.state = LoadType.CONTAIN;
            loader.request = obj;
            graph.reset();
            graph.propagate(loader);
            if (loader.finished) {
                continue;
            }
            final OrientedBox box = obj.getWorldBoundingBox();
            for (final AccessorizedObj member : members) {
                final OrientedBox memberBox = member.getWorldBoundingBox();
                if (memberBox.separatingAxisHit(box).isHit()) {
                    final Node2 next = new Node2();
                    next.source = new InnerArray<>(obj);
                    final Edge edge = new Edge(node, next);
                    final Vector32 normal = box.getCenter();
                    final Vector32 from = memberBox.getCenter();
                    normal.subtract(from.x, from.y, from.z);
                    normal.normalize();
                    edge.normal = normal;
                    ((InnerArray) node.edges).add(edge);
                    ((InnerArray) next.edges).add(edge);
                    rebuild(next, (InnerArray<AccessorizedObj>) next.source, objects);
                    break;
                }
            }
        }
    }
}
