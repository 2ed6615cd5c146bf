package geometry;

import vector.Vector32;

/**
 * Spherical coordinates around the origin, y up: radius, theta the angle around y measured from
 * +z, phi the angle down from +y (radians).
 */
public class SphericalCoords {
    public float radius = 1.0F;
    public float theta;
    public float phi;

    public SphericalCoords() {
    }

    public SphericalCoords(final SphericalCoords other) {
        this.radius = other.radius;
        this.theta = other.theta;
        this.phi = other.phi;
    }

    /** From the Cartesian point (x, y, z). */
    public SphericalCoords set(final float x, final float y, final float z) {
        radius = (float) Math.sqrt(x * x + y * y + z * z);
        if (radius == 0.0F) {
            theta = 0.0F;
            phi = 0.0F;
        } else {
            theta = (float) Math.atan2(x, z);
            phi = (float) Math.acos(Math.max(-1.0F, Math.min(1.0F, y / radius)));
        }
        return this;
    }

    /** The Cartesian point, as a new vector. */
    public Vector32 toVector() {
        final float sinPhiRadius = (float) Math.sin(phi) * radius;
        return new Vector32(sinPhiRadius * (float) Math.sin(theta), (float) Math.cos(phi) * radius,
                sinPhiRadius * (float) Math.cos(theta));
    }
}
