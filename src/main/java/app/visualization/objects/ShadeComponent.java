/*
 * Registry factory for the shade component. It registers itself when the class loads and builds a
 * ShadeController for each container that asks.
 */
package app.visualization.objects;

import app.anchor.TransformComponentFactory;
import app.editor.components.EditionRenderComponent;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class ShadeComponent extends com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 {

    public static final int typeId;
    public static final int[] dependencies;

    public static com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 create(final ComponentRegistry componentRegistry) {
        return instantiate(componentRegistry);
    }

    private static com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 instantiate(final ComponentRegistry componentRegistry) {
        return new ShadeComponent();
    }

    @Override
    public final int[] getDependencies() {
        return ShadeComponent.dependencies;
    }

    @Override
    public final int getComponentId() {
        return ShadeComponent.typeId;
    }

    @Override
    public Component createComponent(final ComponentContainer2 componentContainer, final ComponentId componentId) {
        // The id must be a ShadeComponentSpec, or the cast throws. The controller is created for
        // the given container.
        final ShadeComponentSpec spec = (ShadeComponentSpec) componentId;
        return new ShadeController(componentContainer);
    }

    static {
        // Registers a ComponentFactory2 with code 0, whose build calls create, and keeps the id
        // that the registry returns.
        typeId = ComponentRegistry.registerBuilder(new ComponentFactory2(0));
        // Lists the transform and edition render component ids as this component's dependencies.
        dependencies = new int[]{TransformComponentFactory.typeId, EditionRenderComponent.typeId};
    }
}
