/*
 * Position and moved flag of one touch pointer; the copying constructor takes the point's
 * coordinates, so later edits to that point do not reach it.
 */
package app.input.gesture;

import geometry.Point2D;

public final class PointerState {
    public final Point2D position = new Point2D(0.0f, 0.0f);
    public boolean moved;

    public PointerState() {
        this.position.x = 0.0f;
        this.position.y = 0.0f;
    }

    public PointerState(Point2D point2D) {
        float x = point2D.x;
        float y = point2D.y;
        this.position.x = x;
        this.position.y = y;
    }
}
