/*
 * Stores a mutable phase and converts it for behaviours on request.
 */
package app.input.gesture;

/**
 * A gesture as its listeners receive it: the gestures dispatch themselves to their event bus at
 * each change of phase.
 */
public abstract class GestureEvent {
    /** Set by the gesture before each dispatch. */
    public GesturePhase phase;

    /** The phase under the behaviours' names; null before the gesture's first dispatch. */
    public final GestureType getType() {
        // Maps by ordinal: BEGIN is DOWN, MOVEMENT is ROTATE, END is UP. Reordering either enum
        // breaks the mapping.
        return phase == null ? null : GestureType.values()[phase.ordinal()];
    }
}
