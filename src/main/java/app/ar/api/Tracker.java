package app.ar.api;

/**
 * Camera tracker of an AR session (ArTracker on ARCore), held by the camera controller.
 */
public interface Tracker {
}
