/*
 * Two-valued result of the AR orientation check, which is stored in the model.
 */
package app.tracking;

public enum OrientationState {
    ORIENTATION_ENOUGH,
    ORIENTATION_NOT_ENOUGH
}
