/*
 * Ids are positions in SceneHolder's shared registry: register appends the factory and returns its
 * index, so an id is the factory's index at the moment it was added. The first use of this class
 * runs its static initialization, which registers the two mode factories.
 */
package app.registry;

import app.events.Transformer;
import app.scene8.SceneHolder;
import app.screen.ScreenFactory;
import app.util.InnerArray;

/**
 * Registers the factories of the scene's screens in SceneHolder's registry, where mode switches
 * look them up: each screen class registers its factory once and gets back its id, in
 * registration order.
 */
public final class ScreenRegistry {
    /**
     * The AR mode and the viewer take the first two ids, in this order, whichever screen class
     * loads first: the 3D fragment switches to them by these ids (its onResume to 0, the AR mode;
     * its onClose, once the model has left AR, to 1, the viewer).
     */
    public static final int AR_MODE_ID = register(new ScreenFactory(8));
    /**
     * Declared after AR_MODE_ID, so static initialization registers it right after the AR factory.
     */
    public static final int VIEWER_MODE_ID = register(new ScreenFactory(4));

    private ScreenRegistry() {
    }

    public static int register(Transformer factory) {
        InnerArray registry = SceneHolder.registry;
        registry.add(factory);
        // Index of the entry just added: with an empty registry the first call returns 0 and the
        // second returns 1.
        return registry.size - 1;
    }
}
