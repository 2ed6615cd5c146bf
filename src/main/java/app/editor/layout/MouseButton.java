/*
 * Three values only, with ordinals 0, 1 and 2 in order.
 */
package app.editor.layout;

/** The button a pointer event came from; touches count as the left button. */
public enum MouseButton {
    LEFT_MOUSE_BUTTON,
    MIDDLE_MOUSE_BUTTON,
    RIGHT_MOUSE_BUTTON
}
