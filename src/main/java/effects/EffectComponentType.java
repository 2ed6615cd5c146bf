/*
 * A component factory that reports id -1, depends on no other component, and answers every create
 * request with null, so asking it for a component always yields nothing.
 */
package effects;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/**
 * The factory of effect components (the scene's component builder's other kinds). No component type
 * is registered for it, so it has no id and creates nothing.
 */
public class EffectComponentType extends ComponentFactory2 {
    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        return null;
    }

    @Override
    public int getComponentId() {
        return -1;
    }

    @Override
    public int[] getDependencies() {
        // Each call returns a new empty array, so no caller shares one with another.
        return new int[0];
    }
}
