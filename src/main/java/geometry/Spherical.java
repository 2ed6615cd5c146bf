/*
 * Converts between Cartesian points and the spherical fields in both directions; set returns this
 * so it can be chained.
 */
package geometry;

import vector.Vector32;

/**
 * Spherical coordinates around the origin, y up: radius, theta the angle around y measured from
 * +z, phi the angle down from +y (radians). The trackball keeps its camera position and speed in
 * it; the camera animator adds its turn-around steps to them.
 */
public class Spherical {
    public float radius;
    public double theta;
    public double phi;

    public Spherical() {
    }

    public Spherical(final Vector32 point) {
        set(point.x, point.y, point.z);
    }

    public Spherical(final float x, final float y, final float z) {
        set(x, y, z);
    }

    /** From the Cartesian point (x, y, z). */
    public Spherical set(final float x, final float y, final float z) {
        radius = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero vector has no direction, so both angles are fixed at 0 instead of dividing by a
        // zero radius.
        if (radius == 0.0F) {
            theta = 0.0;
            phi = 0.0;
        } else {
            theta = Math.atan2(x, z);
            // Clamping keeps rounding from pushing y / radius past 1, where acos returns NaN; for
            // (1, 0, 0), theta and phi both come out as pi/2.
            phi = Math.acos(Math.max(-1.0F, Math.min(1.0F, y / radius)));
        }
        return this;
    }

    /** The Cartesian point, as a new vector. */
    public Vector32 toVector() {
        // Shared factor of x and z; the example maps back to about (1, 0, 0).
        final float sinPhiRadius = (float) Math.sin(phi) * radius;
        return new Vector32(sinPhiRadius * (float) Math.sin(theta), (float) Math.cos(phi) * radius,
                sinPhiRadius * (float) Math.cos(theta));
    }
}
