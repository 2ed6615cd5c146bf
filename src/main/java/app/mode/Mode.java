/*
 * Base of the scene's modes: a subclass supplies only its registry id, and getMode and
 * getCurrentId both return that same id, so the command and AR comparisons always agree. By
 * default a mode is its own controller, keeps selection on, uses the FOCUS camera, and its
 * activate, deactivate and release hooks do nothing until a subclass overrides them. stop goes
 * through getController, so a subclass that returns another controller has that one deactivated
 * instead.
 */
package app.mode;

import app.camera.CameraMode;
import app.options.SceneOptions;
import app.scene.base.CatalogPresenterHolder;
import viewmodel.SceneModel;
import shading.BatchRenderer;

/**
 * A mode of the 3D scene: one of the screens of SceneHolder's registry, known by its id there.
 * The mode is its own controller; the main scene activates it when it is applied.
 */
public abstract class Mode implements CatalogPresenterHolder {

    /** The index of the mode's factory in SceneHolder's registry. */
    public abstract int getId();

    /** The mode's id, as the commands compare it with the modes' MODE_ID. */
    public int getMode() {
        return getId();
    }

    /** The mode's id, as the AR session compares it with the screens' ids. */
    public int getCurrentId() {
        return getId();
    }

    /** Whether the scene's objects can be selected while this mode is applied: no mode turns it off. */
    public boolean isEnabled() {
        return true;
    }

    /** How the scene camera moves while this mode is applied. */
    public CameraMode getCameraMode() {
        return CameraMode.FOCUS;
    }

    /** The controller the main scene holds while this mode is applied. */
    public CatalogPresenterHolder getController() {
        return this;
    }

    /** Stops the mode: its controller is deactivated. */
    public void stop() {
        getController().deactivate();
    }

    @Override
    public void activate(SceneModel model, SceneOptions options) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void release(BatchRenderer environment) {
    }
}
