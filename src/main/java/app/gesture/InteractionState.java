/*
 * Three exclusive values, one per gesture kind: drag, pan or scale.
 */
package app.gesture;

/** The canvas gesture in progress, which keeps the others from starting. */
public enum InteractionState {
    DRAGGING,
    PANNING,
    SCALING
}
