/*
 * Pairs a public Vec3 and Rotation, both mutable and replaceable. Equality and hashing go through
 * the two fields' own equals and hashCode, and set builds new objects instead of sharing the
 * other's.
 */
package app.geometry;

import java.io.Serializable;

/** Where a furniture stands in a configuration and how it is turned. */
public final class PositionRotation implements Serializable {

    public Vec3 position;

    public Rotation rotation;

    public PositionRotation(Vec3 position, Rotation rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    /** Copies the other's values into this one's own position and rotation. */
    public void set(PositionRotation other) {
        // This object never holds the other's Vec3 or Rotation instance after set.
        this.position = new Vec3(other.position);
        this.rotation = new Rotation(other.rotation);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PositionRotation)) {
            return false;
        }
        PositionRotation other = (PositionRotation) obj;
        // Objects.equals accepts a null field on either side; two nulls count as equal.
        return java.util.Objects.equals(position, other.position) && java.util.Objects.equals(rotation, other.rotation);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(position, rotation);
    }
}
