/*
 * Holds shared result values for the geometric tests.
 */
package collision2;

/** Results shared by the geometric tests of the collision shapes. */
public final class SpatialUtils {
    /** No crossing point: the parameters of a line that misses a circle or sphere. */
    public static final float[] NO_INTERSECTIONS = new float[0];

    private SpatialUtils() {
    }
}
