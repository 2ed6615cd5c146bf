/*
 * Ties a built model to its node with a shared flag; all three are fixed when the holder is made.
 */
package modelholders;

import com.badlogic.gdx.graphics.g3d.Model;

import nodes.ModelNode;

/** A model built for a node; shared models are not disposed with the node. */
public final class ModelHolder {
    public final Model model;
    public final ModelNode node;
    public final boolean shared;

    public ModelHolder(final Model model, final ModelNode node, final boolean shared) {
        this.model = model;
        this.node = node;
        this.shared = shared;
    }
}
