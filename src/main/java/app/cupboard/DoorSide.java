/*
 * Holds just two values, so code switching on it covers both tracks.
 */
package app.cupboard;

/** The track a sliding door runs on: the front one or the back one. */
public enum DoorSide {
    FRONT,
    BACK
}
