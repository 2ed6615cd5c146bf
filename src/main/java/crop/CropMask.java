/*
 * Registers the crop component type when the class loads, and builds one component per parent
 * container, tied to that container's renderer model instance and to this factory. The components
 * add and remove their model instance in the two shared arrays here, so every body of the factory
 * is tracked in one place. Loading the class also claims the next stencil bit.
 */
package crop;

import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import renderer.ModelInstance2;
import renderer.SceneRenderer;

/**
 * Factory of the crop components: keeps the model instances drawn as the crop mask and those the
 * mask crops.
 */
public final class CropMask extends ComponentFactory2 {
    /**
     * Registration runs during static initialisation, so the id exists as soon as the class is
     * loaded.
     */
    public static final int componentId = ComponentRegistry.registerBuilder(registry -> new CropMask());
    /**
     * The parent must hold a renderer component, because createComponent reads it.
     */
    public static final int[] dependencies = {SceneRenderer.rendererComponentId};
    /** The stencil bit the mask writes; claimed like the selection groups' bits. */
    public static final int maskIndex;

    public final InnerArray masks = new InnerArray();
    public final InnerArray cropped = new InnerArray();

    /**
     * Returns the factory's own array, not a copy.
     */
    public static InnerArray masks(final CropMask mask) {
        return mask.masks;
    }

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId id) {
        return new CropMaskComponent((ModelInstance2) parent.getComponent(SceneRenderer.rendererComponentId), this);
    }

    @Override
    public int getComponentId() {
        return componentId;
    }

    @Override
    public int[] getDependencies() {
        return dependencies;
    }

    static {
        SceneRenderer.setupPhase++;
        // Each claim first increments setupPhase, so phase n gets bit 1 << (n - 1): the first
        // claim gets 1 and the third gets 4, because Java applies the subtraction before the
        // shift.
        maskIndex = 1 << SceneRenderer.setupPhase - 1;
    }
}
