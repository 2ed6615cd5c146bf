/*
 * Registers a builder with the component registry when the class loads and keeps the returned id,
 * which getComponentId reports. The factory declares no dependencies and carries a list of
 * materials for other code to fill.
 */
package materials;

import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/** Factory of the material components of the scene objects, with the list of materials that the crop mask renderer clears. */
public final class MaterialStore extends ComponentFactory2 {
    public static final int typeId = ComponentRegistry.registerBuilder(registry -> new MaterialStore());
    /**
     * Every call of getDependencies returns this one zero-length array.
     */
    public static final int[] noDependencies = new int[0];
    public final InnerArray materials = new InnerArray();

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
