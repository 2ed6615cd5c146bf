/*
 * Wraps libGDX's Vector2 so that each mutator returns Point2D and chains keep the type; add, sub
 * and scale change this point in place rather than making a new one.
 */
package geometry;

import com.badlogic.gdx.math.Vector2;

/** 2D point or vector of the scene's screens and plans: libGDX's Vector2 with the names the callers use. */
public class Point2D extends Vector2 {

    public Point2D() {
    }

    public Point2D(final float x, final float y) {
        super(x, y);
    }

    public Point2D(final Point2D other) {
        super(other);
    }

    @Override
    public Point2D set(final float x, final float y) {
        super.set(x, y);
        return this;
    }

    public Point2D setFrom(final Point2D other) {
        return set(other.x, other.y);
    }

    public Point2D add(final Point2D other) {
        super.add(other);
        return this;
    }

    public Point2D sub(final Point2D other) {
        super.sub(other);
        return this;
    }

    public Point2D scale(final float factor) {
        super.scl(factor);
        return this;
    }

    /** A copy of this point. */
    public Point2D copy() {
        // Both copy and cpy build a fresh Point2D, so callers may change the result without
        // touching this point.
        return new Point2D(this);
    }

    @Override
    public Point2D cpy() {
        return new Point2D(this);
    }

    public float length() {
        // For example, (3, 4) gives 5.
        return len();
    }
}
