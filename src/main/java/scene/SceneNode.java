/*
 * Beyond the accessors, bounds come through one abstract getter.
 */
package scene;

import app.events.SelectionObserver;
import app.util.InnerArray;
import math.Matrix42;
import query.Selection;

/**
 * A node of a loaded model's scene graph (the model's root or one of its mesh parts), searchable
 * as the selection of its children.
 */
public interface SceneNode extends Selection {
    String id();

    InnerArray getChildren();

    Matrix42 getTransform();

    NodeMaterial getMaterial();

    void setMaterial(NodeMaterial material);

    /** The node's bounds, or null while the node is disabled. */
    NodeBounds getBoundsIfEnabled();

    /**
     * getBounds and getMeshBounds both return getBoundsIfEnabled's result, so they are also null
     * for a disabled node.
     */
    default NodeBounds getBounds() {
        return getBoundsIfEnabled();
    }

    default NodeBounds getMeshBounds() {
        return getBoundsIfEnabled();
    }

    void disable();

    void addListener(SelectionObserver listener);
}
