/*
 * Stores a plane in the form n·p + d = 0, where n is unit length.
 */
package raycast;

import vector.Vector32;

/** A plane given by its normal and a point on it, kept as the normal and the signed distance from the origin. */
public class Ray2 {
    public final Vector32 normal = new Vector32();
    public float distance;

    public Ray2(final Vector32 normal, final Vector32 point) {
        set(normal, point);
    }

    public Ray2 set(final Vector32 normal, final Vector32 point) {
        this.normal.set(normal).normalize();
        // For example, normal (0,0,2) and point (0,0,5) give n = (0,0,1) and d = −5, and
        // distance((0,0,7)) is then 7 − 5 = 2.
        this.distance = -this.normal.dot(point);
        return this;
    }

    /** Signed distance of the point to the plane (positive on the normal's side). */
    public float distance(final Vector32 point) {
        return normal.dot(point) + distance;
    }
}
