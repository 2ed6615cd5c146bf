package app.scene.base;

import app.options.SceneOptions;
import viewmodel.SceneModel;
import shading.BatchRenderer;

/**
 * The controller of a scene mode, held by the main scene: activated with the scene's model when
 * its mode is applied, deactivated when another mode replaces it, and handed the scene's renderer
 * before each pass of the scene (MainScene.onStop), to draw what lies behind it.
 */
public interface CatalogPresenterHolder {

    void activate(SceneModel model, SceneOptions options);

    void deactivate();

    void release(BatchRenderer environment);

    /** Follows a change of the screen size; nothing to do by default. */
    default void refresh() {
    }
}
