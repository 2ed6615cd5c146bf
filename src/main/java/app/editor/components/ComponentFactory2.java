/*
 * Builder that turns its stored integer type into a new factory instance when the registry asks
 * for one. EditionRenderComponent registers it with type 0 to obtain its own type id.
 */
package app.editor.components;

import app.anchor.TransformComponentFactory;
import app.intersection.IntersectionFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class ComponentFactory2 implements ComponentBuilder {

    public final int type;

    public ComponentFactory2(int type) {
        this.type = type;
    }

    @Override
    public final com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 build(ComponentRegistry componentRegistry) {
        // Type 0 builds the render factory and 1 builds an intersection factory. Any other value,
        // negatives included, falls through to the transform factory.
        switch (type) {
            case 0:
                return new EditionRenderComponent();
            case 1:
                return new IntersectionFactory();
            default:
                return new TransformComponentFactory();
        }
    }
}
