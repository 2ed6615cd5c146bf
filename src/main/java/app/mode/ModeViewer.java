/*
 * Viewer mode: its id is the registry's fixed viewer id, not the result of a registration, and
 * each constructor call replaces the static INSTANCE. Activating it enables the controller's
 * camera manipulator and, for an AR camera controller, marks the camera ready.
 */
package app.mode;

import app.registry.ScreenRegistry;
import app.scene2.SceneController2;

/** The mode for viewing the scene. */
public final class ModeViewer extends Mode {

    public static final int MODE_ID = ScreenRegistry.VIEWER_MODE_ID;

    /** The mode made last. */
    public static ModeViewer INSTANCE;

    public final SceneController2 controller;

    public ModeViewer(SceneController2 controller) {
        this.controller = controller;
        INSTANCE = this;
    }

    @Override
    public int getId() {
        return MODE_ID;
    }

    /** The viewer's camera is the scene's own: ready at once, and turned by the trackball. */
    @Override
    public void activate(viewmodel.SceneModel model, app.options.SceneOptions options) {
        controller.cameraManipulator.enable();
        if (model instanceof ar.bravotix.ArCameraController) ((ar.bravotix.ArCameraController) model).cameraReady = true;
    }
}
