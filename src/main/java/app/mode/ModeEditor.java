/*
 * Editor mode: its id is the index the registry returns for its factory, and each constructor call
 * overwrites the static INSTANCE. Activating it marks an AR camera controller as ready, and
 * release draws the scene holder's current photo behind the scene on each pass.
 */
package app.mode;

import app.registry.ScreenRegistry;
import app.scene2.SceneController2;
import app.scene.SceneManager;
import app.screen.ScreenFactory;
import background.BackgroundTexture;
import shading.BatchRenderer;
import textures.Atlas;

/** The mode for editing the furniture (objects can be dragged). */
public final class ModeEditor extends Mode {

    /**
     * Evaluated once, when the class is initialised, so the factory is registered a single time
     * however many editors are built.
     */
    public static final int MODE_ID = ScreenRegistry.register(new ScreenFactory(3));

    /** The mode made last. */
    public static ModeEditor INSTANCE;

    public final SceneController2 controller;

    public ModeEditor(SceneController2 controller) {
        this.controller = controller;
        INSTANCE = this;
    }

    @Override
    public int getId() {
        return MODE_ID;
    }

    /** The capture's photo (the scene holder's edge, set by the editor session) drawn behind the scene. */
    public final BackgroundTexture background = new BackgroundTexture();

    /** The editor's camera stands where the capture was taken: ready at once. */
    @Override
    public void activate(viewmodel.SceneModel model, app.options.SceneOptions options) {
        if (model instanceof ar.bravotix.ArCameraController) ((ar.bravotix.ArCameraController) model).cameraReady = true;
    }

    /** Before each pass of the scene, the photo is drawn as its background. */
    @Override
    public void release(BatchRenderer environment) {
        Atlas photo = SceneManager.instance.edge;
        // Without a photo nothing is drawn, and background keeps whatever texture it held before.
        if (photo == null) {
            return;
        }
        // Compared by identity, so onShow runs only when the holder's photo is replaced, not on
        // every frame.
        if (background.texture != photo) {
            background.onShow();
            background.texture = photo;
        }
        background.onRender();
        background.render(environment);
    }
}
