/*
 * Carries a finished tap's press point and whether it was held long; setActive returns the value
 * it stores, so callers can chain it.
 */
package app.input.gesture;

import geometry.Point2D;

public final class GestureState implements GestureListener {
    public final Point2D position = new Point2D(0.0f, 0.0f);
    public boolean active;

    public static Point2D getPosition(GestureState gestureState) {
        return gestureState.position;
    }

    public static boolean setActive(GestureState gestureState, boolean value) {
        gestureState.active = value;
        return value;
    }
}
