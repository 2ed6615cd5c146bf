/*
 * Each id is assigned once, when this class is initialised, by registering a null builder with the
 * component registry.
 */
package app.model;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/** Ids of the components that a model object holds. */
public final class ModelComponentKeys {
    /** The model's renderer (ModelRenderer); it is added by the object itself, not built by a factory. */
    public static final int RENDERER = ComponentRegistry.registerBuilder(null);

    private ModelComponentKeys() {
    }
}
