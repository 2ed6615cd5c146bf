package app.input.gesture;

/** Marks the gestures (and their pointer state) that follow the touch input of the 3D view. */
public interface GestureListener {
}
