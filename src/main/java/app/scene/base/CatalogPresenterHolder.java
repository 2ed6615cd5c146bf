package app.scene.base;

import app.options.SceneOptions;
import viewmodel.SceneModel;
import shading.BatchRenderer;

/**
 * The controller of a scene mode, held by the main scene: activated with the scene's model when
 * its mode is applied, deactivated when another mode replaces it, released when the scene stops.
 */
public interface CatalogPresenterHolder {

    void activate(SceneModel model, SceneOptions options);

    void deactivate();

    void release(BatchRenderer environment);

    /** Follows a change of the screen size; nothing to do by default. */
    default void refresh() {
    }
}
