/*
 * Stores a rectangle twice, as corner plus size and as four edges; set copies from another
 * rectangle and recomputes the edges from its corner and size.
 */
package geometry;

/**
 * Axis-aligned rectangle on the screen: its corner (x, y), its size, and its edges (left, bottom
 * at the corner; right, top at the far side), which the constructor and set keep in step with the
 * others.
 */
public class RectBounds {
    public float x;
    public float y;
    public float width;
    public float height;
    public float right;
    public float top;
    public float left;
    public float bottom;

    public RectBounds() {
    }

    public RectBounds(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Edges are derived only here and in set: for (10, 20, 30, 40), right is 40 and top is 60;
        // writing x or width directly afterwards leaves the edges as they were.
        this.right = x + width;
        this.top = y + height;
        this.left = x;
        this.bottom = y;
    }

    public RectBounds set(final RectBounds other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.right = other.x + other.width;
        this.top = other.y + other.height;
        this.left = other.x;
        this.bottom = other.y;
        return this;
    }

    public boolean contains(final float px, final float py) {
        // Tests against x + width rather than right, and includes the edges, so (40, 60) lies
        // inside the example rectangle.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
