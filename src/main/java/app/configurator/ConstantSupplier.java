package app.configurator;

import app.configuration.edit.SceneContent;

/**
 * Ignores the boolean it receives and always returns the stored scene.
 */
public final class ConstantSupplier implements ze.n_2 {
    public final SceneContent sceneContent;

    public ConstantSupplier(SceneContent sceneContent) {
        this.sceneContent = sceneContent;
    }

    @Override
    public Object apply(Object obj) {
        ((Boolean) obj).booleanValue();
        return this.sceneContent;
    }
}
