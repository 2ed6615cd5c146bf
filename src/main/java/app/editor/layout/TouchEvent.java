package app.editor.layout;

import geometry.Point2D;

public final class TouchEvent {
    public final Point2D position = new Point2D(0f, 0f);
    public final int pointer;
    public final MouseButton button;
    /** The kind of touch action; 0 unless set (the scroll button's fades act on 0). */
    public int action;

    /**
     * Integer coordinates are stored as floats in position. The id is kept as pointer.
     */
    public TouchEvent(int x, int y, int id, MouseButton owner) {
        super();

        this.position.x = x;
        this.position.y = y;
        this.pointer = id;
        this.button = owner;
    }
}
