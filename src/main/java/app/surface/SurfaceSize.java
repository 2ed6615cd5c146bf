/*
 * An immutable pair of float dimensions, set once in the constructor.
 */
package app.surface;

/** The size of the drawing surface, in pixels. */
public class SurfaceSize {
    public final float width;
    public final float height;

    public SurfaceSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
}
