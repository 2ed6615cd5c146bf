/*
 * Holds a mutable origin and direction and computes points along the ray. The fields are final
 * vectors whose contents set overwrites, so the Vector32 instances themselves never change.
 */
package raycast;

import vector.Vector32;

/** A ray of the scene: its origin and its direction (normalized by those who need it so). */
public class Ray3 {
    public final Vector32 origin = new Vector32();
    /**
     * A new ray points down −Z from the origin.
     */
    public final Vector32 direction = new Vector32(0.0F, 0.0F, -1.0F);

    public Ray3() {
    }

    /** A ray with copies of the given vectors. */
    public Ray3(final Vector32 origin, final Vector32 direction) {
        set(origin, direction);
    }

    public Ray3 set(final Vector32 origin, final Vector32 direction) {
        this.origin.set(origin);
        this.direction.set(direction);
        return this;
    }

    /** The point at distance t along the ray (origin + t * direction), as a new vector. */
    public Vector32 getPoint(final float t) {
        // The direction is copied before scaling, so the ray's own direction stays unchanged. For
        // example, origin (1,0,0), direction (0,0,−1) and t = 2 give (1,0,−2).
        return new Vector32(direction).scale(t).add(origin);
    }

    /**
     * getEndPoint, pointAt and at all return getPoint's result unchanged.
     */
    public Vector32 getEndPoint(final float t) {
        return getPoint(t);
    }

    public Vector32 pointAt(final float t) {
        return getPoint(t);
    }

    public Vector32 at(final float t) {
        return getPoint(t);
    }
}
