/*
 * A scene node built by code and kept in a tree through parent links and children lists. The
 * constructor links the node to its parent. Bounds are reported only while the node is enabled.
 * disable notifies each registered listener.
 */
package nodes;

import java.util.Iterator;

import app.events.SelectionObserver;
import app.scene6.NodeTreeIterator;
import app.util.InnerArray;
import math.Matrix42;
import scene.NodeBounds;
import scene.NodeMaterial;
import scene.SceneNode;

/** A node built by a node factory: its name, place in the tree, transform and material. */
public class ModelNode implements SceneNode {
    public final String name;
    public final ModelNode parent;
    /** Built internally (not loaded from the user's scene). */
    public final boolean internal;
    public final InnerArray children = new InnerArray();
    public final InnerArray listeners = new InnerArray();
    public final Matrix42 transform = new Matrix42();
    public NodeMaterial material;
    public NodeBounds bounds;
    public boolean enabled = true;

    public ModelNode(final String name, final ModelNode parent, final boolean internal) {
        this.name = name;
        this.parent = parent;
        this.internal = internal;
        // A node joins its parent's children as soon as it is made, so no separate add is needed.
        // Each new node is added, even one with a name already present.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public static ModelNode create(final String name, final ModelNode parent, final boolean internal) {
        return new ModelNode(name, parent, internal);
    }

    @Override
    public String id() {
        return name;
    }

    @Override
    public InnerArray getChildren() {
        return children;
    }

    @Override
    public Matrix42 getTransform() {
        return transform;
    }

    @Override
    public NodeMaterial getMaterial() {
        return material;
    }

    @Override
    public void setMaterial(final NodeMaterial material) {
        this.material = material;
    }

    @Override
    public NodeBounds getBoundsIfEnabled() {
        // Returns null when the node is disabled or when its bounds were never set.
        return enabled ? bounds : null;
    }

    /** Every listener is told after the node is disabled. */
    @Override
    public void disable() {
        // The flag is cleared before the listeners run, so they see the node as disabled. Each
        // call notifies them again, even if the node was already disabled.
        enabled = false;
        for (final Object listener : listeners) {
            ((SelectionObserver) listener).onUpdate(this);
        }
    }

    @Override
    public void addListener(final SelectionObserver listener) {
        listeners.add(listener);
    }

    @Override
    public Iterator iterator() {
        // A new iterator is made on each call, starting from this node.
        return new NodeTreeIterator(this);
    }
}
