/*
 * Marker styles ViewFinderObj can build: clock, square or the camera-following moving pointer.
 */
package app.scene4;

public enum ViewFinderType {
    VIEW_FINDER_CLOCK,
    VIEW_FINDER_SQUARE,
    VIEW_FINDER_MOVING_POINTER,
}
