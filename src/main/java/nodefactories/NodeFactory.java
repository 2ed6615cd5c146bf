/*
 * Base for factories that each build one scene node from a component manager in a single call.
 */
package nodefactories;

import com.talrerel.toolbox.editiontools.component_manager.ComponentManager;

import scene.SceneNode;

/** Builds one scene node, reading the scene's shared components from the manager it is given. */
public abstract class NodeFactory {
    public abstract SceneNode build(ComponentManager manager);
}
