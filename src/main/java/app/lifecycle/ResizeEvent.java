package app.lifecycle;

import geometry.Point2D;

/** The new size of the drawing surface, in pixels. */
public final class ResizeEvent extends Point2D {
    public ResizeEvent(final int width, final int height) {
        super(width, height);
    }
}
