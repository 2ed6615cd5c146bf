/*
 * A component factory registered when the class loads that never builds components:
 * createComponent returns null and the type has no dependencies. Its id comes from registering a
 * separate factory, and holder is a public field set from outside.
 */
package cursors;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * The AR cursor of the editor session: a registered component type that builds no components and
 * only holds the container of the point-cloud model currently shown.
 */
public final class Cursor extends ComponentFactory2 {

    public static final int DEFAULT = ComponentRegistry.registerBuilder(new app.visualization.objects.ComponentFactory2(16));

    public ComponentHolder holder;

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        // Returns null for any parent and id.
        return null;
    }

    @Override
    public int getComponentId() {
        return DEFAULT;
    }

    @Override
    public int[] getDependencies() {
        // Returns a fresh empty array on each call.
        return new int[0];
    }
}
