/*
 * Ray hit result that carries a text label next to the hit distance inherited from RayHit.
 */
package app.intersection;

import raycast.RayHit;

/**
 * Bounding volume calculated from ray.
 */
public final class BoundingVolume extends RayHit {
    /**
     * Shared preset instance with distance -1.0.
     */
    public static final BoundingVolume NONE = new BoundingVolume(-1.0f, "");
    public String label;

    public BoundingVolume(final float distance, final String label) {
        super(distance);
        this.label = label;
    }
}
