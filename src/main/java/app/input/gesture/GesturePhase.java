/*
 * GestureEvent maps each phase to GestureType by ordinal, so order matters.
 */
package app.input.gesture;

/** Where a gesture is: just begun, moving, or ended. */
public enum GesturePhase {
    BEGIN,
    MOVEMENT,
    END
}
