/*
 * Maps model nodes to their holders through a public, mutable HashMap.
 */
package registry;

import java.util.HashMap;

import modelholders.ModelHolder;
import nodes.ModelNode;

/** The models built for model nodes, by node. */
public final class ModelRegistry {
    public final HashMap<ModelNode, ModelHolder> models = new HashMap<>();

    public void register(final ModelNode node, final ModelHolder holder) {
        // Registering a node a second time replaces its earlier holder.
        models.put(node, holder);
    }
}
