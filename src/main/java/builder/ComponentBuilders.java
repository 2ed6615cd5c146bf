/*
 * Builds a component factory from the registry. The kind is stored at construction and checked
 * only when build runs.
 */
package builder;

import app.editor.dimensions.DimensionsFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * Builds the factory chosen by the kind given at construction: 7 is the dimensions factory.
 */
public final class ComponentBuilders implements ComponentBuilder {

    public final int kind;

    public ComponentBuilders(int kind) {
        this.kind = kind;
    }

    @Override
    public final ComponentFactory2 build(ComponentRegistry componentRegistry) {
        // Kind 7 is the only kind handled; any other kind throws when build is called, not when
        // constructed.
        switch (kind) {
            case 7:
                return DimensionsFactory.create(componentRegistry);
            default:
                throw new IllegalStateException("No component builder of kind " + kind);
        }
    }
}
