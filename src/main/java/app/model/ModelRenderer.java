/*
 * A component that pairs a material with a model instance and reports RENDERER as its type, so its
 * object finds it under that key. dispose is empty, so neither the material nor the instance is
 * released here.
 */
package app.model;

import app.material.Material;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import renderer.ModelInstance2;

/** Draws a model object's instance with its material; its object keeps it under RENDERER. */
public class ModelRenderer implements Component {
    public final Material material;
    public final ModelInstance2 instance;

    public ModelRenderer(final Material material, final ModelInstance2 instance) {
        this.material = material;
        this.instance = instance;
    }

    @Override
    public int getComponentType() {
        return ModelComponentKeys.RENDERER;
    }

    @Override
    public void dispose() {
    }
}
