/*
 * Registers a factory that only holds a texture. The static registration runs when the class loads
 * and yields the id that getComponentId returns. The factory declares no dependencies, and
 * createComponent always answers null.
 */
package app.mask;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import texture.GdxTexture;

/**
 * Holds the scene's mask texture, registered as a component factory so that the load-mask command
 * finds it by id; a null texture means no mask. It creates no component of its own.
 */
public final class MaskComponent extends ComponentFactory2 {

    /**
     * The registry receives a builder, so each call yields a new MaskComponent, and a texture set
     * on one instance is not seen by another.
     */
    public static final int COMPONENT_ID = ComponentRegistry.registerBuilder(registry -> new MaskComponent());

    private static final int[] NO_DEPENDENCIES = new int[0];

    public GdxTexture maskTexture;

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        return null;
    }

    @Override
    public int getComponentId() {
        return COMPONENT_ID;
    }

    @Override
    public int[] getDependencies() {
        return NO_DEPENDENCIES;
    }
}
