/*
 * Registers the transform component type with the registry and creates a TransformComponent for
 * each owner it is asked to build for; the type declares no dependencies on other components.
 */
package app.anchor;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import factories.FactoryProvider;

public final class TransformComponentFactory extends ComponentFactory2 {
    /**
     * Obtained once, at class initialisation, and shared by this factory and every
     * TransformComponent as their type id.
     */
    public static final int typeId = ComponentRegistry.registerBuilder(new FactoryProvider(2));
    public static final int[] noDependencies = new int[0];

    @Override
    public final int[] getDependencies() {
        return noDependencies;
    }

    @Override
    public final int getComponentId() {
        return typeId;
    }

    @Override
    public Component createComponent(ComponentContainer2 owner, ComponentId componentId) {
        return new TransformComponent(owner);
    }
}
