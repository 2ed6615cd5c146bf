package raycast;

/** Result of a ray cast: the distance along the ray, or a miss. */
public class RayHit {
    public static final RayHit MISS = new RayHit(Float.POSITIVE_INFINITY);
    public static final RayHit NONE = MISS;

    public float distance;

    public RayHit(final float distance) {
        this.distance = distance;
    }

    /** The distance, under the name the physic body reads (the ray parameter t). */
    public float getT() {
        return distance;
    }

    public boolean isHit() {
        return distance != Float.POSITIVE_INFINITY && !Float.isNaN(distance);
    }

    public boolean hit() {
        return isHit();
    }
}
