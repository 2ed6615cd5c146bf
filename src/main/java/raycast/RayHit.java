/*
 * Holds one float distance, and positive infinity marks a miss.
 */
package raycast;

/** Result of a ray cast: the distance along the ray, or a miss. */
public class RayHit {
    public static final RayHit MISS = new RayHit(Float.POSITIVE_INFINITY);
    /**
     * NONE and MISS refer to the same single instance.
     */
    public static final RayHit NONE = MISS;

    public float distance;

    public RayHit(final float distance) {
        this.distance = distance;
    }

    /** The distance, under the name the physic body reads (the ray parameter t). */
    public float getT() {
        return distance;
    }

    /** A hit lies ahead of the ray's origin: negative, infinite and NaN distances are misses. */
    public boolean isHit() {
        // A distance of 0 counts as a hit. NaN fails the >= test, so it counts as a miss.
        return distance >= 0.0F && distance != Float.POSITIVE_INFINITY;
    }

    public boolean hit() {
        return isHit();
    }
}
