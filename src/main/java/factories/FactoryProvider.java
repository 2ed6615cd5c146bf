/*
 * A ComponentBuilder whose build returns a new TransformComponentFactory on every call, so two
 * builds never share a factory instance; kind is kept as a public field.
 */
package factories;

import app.anchor.TransformComponentFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/** Builds the component factory of the registered kind; kind 2 is the transforms' factory. */
public final class FactoryProvider implements ComponentBuilder {
    public final int kind;

    public FactoryProvider(final int kind) {
        this.kind = kind;
    }

    @Override
    public ComponentFactory2 build(final ComponentRegistry registry) {
        return new TransformComponentFactory();
    }
}
