package geometry;

import vector.Vector32;

/**
 * A camera position in spherical coordinates around its target, y up: radius, angle around y
 * measured from +z, elevation down from +y (radians).
 */
public class Spherical {
    public float radius;
    public double angle;
    public float elevation;

    /** From the Cartesian point (x, y, z). */
    public Spherical set(final float x, final float y, final float z) {
        radius = (float) Math.sqrt(x * x + y * y + z * z);
        if (radius == 0.0F) {
            angle = 0.0;
            elevation = 0.0F;
        } else {
            angle = Math.atan2(x, z);
            elevation = (float) Math.acos(Math.max(-1.0F, Math.min(1.0F, y / radius)));
        }
        return this;
    }

    /** The Cartesian point, as a new vector. */
    public Vector32 toVector() {
        final float sinElevationRadius = (float) Math.sin(elevation) * radius;
        return new Vector32(sinElevationRadius * (float) Math.sin(angle), (float) Math.cos(elevation) * radius,
                sinElevationRadius * (float) Math.cos(angle));
    }
}
