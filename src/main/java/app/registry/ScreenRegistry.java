package app.registry;

import app.events.Transformer;
import app.scene8.SceneHolder;
import app.util.InnerArray;

/**
 * Registers the factories of the scene's screens in SceneHolder's registry, where mode switches
 * look them up: each screen class registers its factory once and gets back its id, in
 * registration order.
 */
public final class ScreenRegistry {
    private ScreenRegistry() {
    }

    public static int register(Transformer factory) {
        InnerArray registry = SceneHolder.registry;
        registry.add(factory);
        return registry.size - 1;
    }
}
