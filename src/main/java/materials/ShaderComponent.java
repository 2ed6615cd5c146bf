/*
 * Registers a builder with the component registry as soon as the class loads, and getComponentId
 * reports the id kept in typeId. The builder makes a new factory each time the registry calls it.
 * getDependencies always returns the same empty array.
 */
package materials;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/** Factory of the shader components of the scene objects; registered when the editor session starts. */
public final class ShaderComponent extends ComponentFactory2 {
    public static final int typeId = ComponentRegistry.registerBuilder(registry -> new ShaderComponent());
    public static final int[] noDependencies = new int[0];

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        return null;
    }

    @Override
    public int getComponentId() {
        return typeId;
    }

    @Override
    public int[] getDependencies() {
        return noDependencies;
    }
}
