package app.ar.api;

/**
 * An item the AR camera controller runs once, when the camera shows the scene (see
 * ArCameraController.addListener).
 */
public interface ArListener extends Runnable {
}
