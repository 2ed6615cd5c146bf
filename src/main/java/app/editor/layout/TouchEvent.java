package app.editor.layout;

import geometry.Point2D;

public final class TouchEvent {
    public final Point2D bounds = new Point2D(0f, 0f);
    public final int index;
    public final MouseButton owner;

    /**
     * Integer coordinates are stored as floats in bounds. The id is kept as index.
     */
    public TouchEvent(int x, int y, int id, MouseButton owner) {
        super();

        this.bounds.x = x;
        this.bounds.y = y;
        this.index = id;
        this.owner = owner;
    }
}
