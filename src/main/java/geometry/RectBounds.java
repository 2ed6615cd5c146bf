package geometry;

/** Axis-aligned rectangle on the screen: its corner (x, y) and its size. */
public class RectBounds {
    public float x;
    public float y;
    public float width;
    public float height;

    public RectBounds() {
    }

    public RectBounds(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectBounds set(final RectBounds other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        return this;
    }

    public boolean contains(final float px, final float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
