/*
 * A SurfaceSize under its own type, adding no state, so resize listeners receive a distinct class.
 */
package app.lifecycle;

import app.surface.SurfaceSize;

/** The new size of the drawing surface, in pixels. */
public final class ResizeEvent extends SurfaceSize {
    public ResizeEvent(final int width, final int height) {
        super(width, height);
    }
}
