/*
 * A factory registered at class load that never builds anything: createComponent returns null and
 * getDependencies returns an empty array. Its public instance field is a plain settable slot.
 */
package app.handles;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * The registry's handle on the scene's current instance, shared by every screen that looks it up;
 * it builds no components of its own.
 */
public final class ComponentHandle extends ComponentFactory2 {
    public static final int TYPE_ID = ComponentRegistry.registerBuilder(registry -> new ComponentHandle());
    /**
     * One zero-length array serves every call; with no elements, a caller cannot alter it.
     */
    public static final int[] noDependencies = new int[0];

    public Object instance;

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        return null;
    }

    @Override
    public int getComponentId() {
        return TYPE_ID;
    }

    @Override
    public int[] getDependencies() {
        return noDependencies;
    }
}
