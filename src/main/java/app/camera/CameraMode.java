/*
 * FOCUS is the only constant, so it is the only camera movement defined.
 */
package app.camera;

/** How the scene camera of a mode moves: FOCUS lets the focus mode frame the selected object. */
public enum CameraMode {
    FOCUS
}
