/*
 * Must keep GesturePhase's order, since GestureEvent converts between them by ordinal.
 */
package app.input.gesture;

/** A gesture's phase as the object behaviours read it: down (begun), rotate (moving) or up (ended). */
public enum GestureType {
    DOWN,
    ROTATE,
    UP
}
