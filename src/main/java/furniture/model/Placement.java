/*
 * Pairs a position and a rotation with value equality. equals accepts only an object of exactly
 * this class and compares both fields null-safely, and hashCode combines the same fields so that
 * equal placements hash alike.
 */
package furniture.model;

import app.scene4.AccessorizedObj;
import vector.Vector32;
import java.io.Serializable;
import quaternion.Quaternion2;

/**
 * Position and rotation of a scene object.
 */
public final class Placement implements Serializable {
    /** Position of the part. */
    public final Vector32 position;
    /** Orientation of the part. */
    public final Quaternion2 rotation;

    /**
     * Keeps the references the object's getters return; this class does not copy them.
     */
    public Placement(AccessorizedObj object) {
        this.position = object.getPosition();
        this.rotation = object.getRotation();
    }

    public Placement(Quaternion2 rotation, Vector32 position) {
        super();
        this.position = position;
        this.rotation = rotation;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != Placement.class) {
            return false;
        }
        final Placement other = (Placement) o;
        return (
            position == null ? other.position == null : position.equals(other.position)
        ) && (
            rotation == null ? other.rotation == null : rotation.equals(other.rotation)
        );
    }

    @Override
    public final int hashCode() {
        // For a position hash of 5 and a rotation hash of 2, the result is 5 * 31 + 2 = 157; a
        // null field counts as 0.
        int hash = position == null ? 0 : position.hashCode();
        hash *= 31;
        hash += rotation != null ? rotation.hashCode() : 0;
        return hash;
    }
}
