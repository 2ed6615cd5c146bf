/*
 * Wraps a ModelBundle as a scene object: it builds a ModelInstance, gathers the instance's
 * top-level nodes under a synthetic "root" node for the NodeWrapper graph, and creates the
 * animator bound to this scene. Transforms are written both to the stored matrix and to the
 * instance; loading and vertex rendering go to the source.
 */
package app.animation2;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

import app.scene6.NodeWrapper;

import math.Matrix42;

import scene.SceneObject;

/** Instance of a Model */
public final class ModelScene extends SceneObject {
    /** Instance */
    public final ModelInstance instance;
    /** Root node */
    public final NodeWrapper sceneGraph;
    /** Animator */
    public final ModelAnimator animator;
    /** model matrix */
    public final Matrix42 transformState = new Matrix42();

    /**
     * Create an instance of this model
     *
     * @param model Model
     */
    public ModelScene(final ModelBundle model) {
        super(model);
        this.instance = new ModelInstance(model.model);
        final Node root = new Node();
        root.id = "root";
        // The top-level nodes get root as their parent, while the instance's own node list keeps
        // them as is.
        root.addChildren(this.instance.nodes);
        this.sceneGraph = new NodeWrapper(root, model);
        this.animator = new ModelAnimator(this);
    }

    /**
     * Returns the shadow node of the model
     *
     * @param nodes List of nodes
     * @return the shadow node of the model
     */
    public static Node findShadowNode(final Iterable<Node> nodes) {
        boolean isShadow;
        for (final Node node : nodes) {
            isShadow = node.id.toLowerCase().contains("shadow") || (node.parts.size > 0 &&
                    node.parts.first().material.id.toLowerCase().contains("shadow"));
            if (isShadow) {
                return node;
            } else {
                final Node shadowNode = findShadowNode(node.getChildren());
                if (shadowNode != null) {
                    return shadowNode;
                }
            }
        }
        return null;
    }

    /** Releases the animator's backup store */
    @Override
    public final void dispose() {
        this.animator.backupStore.dispose();
    }

    @Override
    public final boolean isLoaded() {
        return source.isLoaded();
    }

    @Override
    public final void renderVertices(
            final float[] data,
            final int vertexOffset,
            final int vertexCount,
            final short[] shortData) {
        source.renderVertices(data, vertexOffset, vertexCount, shortData);
    }

    @Override
    public final void setTransform(final Matrix42 transform) {
        // Both matrices are set from the same values, so transformState always mirrors the
        // transform the instance renders with.
        this.transformState.set(transform.values);
        this.instance.transform.set(transform.values);
    }
}
