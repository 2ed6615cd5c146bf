/*
 * A mutable float quaternion with value semantics: equals and hashCode both work from all four
 * components, so they agree with each other. Constructors take floats, doubles (narrowed) or
 * another Rotation to copy.
 */
package app.geometry;

import java.io.Serializable;

/**
 * Rotation quaternion as stored in projects and configurations (x, y, z, w); identity by default.
 */
public final class Rotation implements Serializable {

    public float x;

    public float y;

    public float z;

    public float w = 1.0F;

    public Rotation() {
    }

    public Rotation(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** From the doubles of a database row or a JSON document. */
    public Rotation(double x, double y, double z, double w) {
        // Each double is cast to float, so precision beyond float is dropped.
        this((float) x, (float) y, (float) z, (float) w);
    }

    public Rotation(Rotation other) {
        this(other.x, other.y, other.z, other.w);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rotation)) {
            return false;
        }
        Rotation other = (Rotation) obj;
        // Float.compare counts NaN equal to NaN and 0.0F unequal to -0.0F, which matches the
        // floatToIntBits hash below.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0 && Float.compare(z, other.z) == 0
                && Float.compare(w, other.w) == 0;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(x);
        h = 31 * h + Float.floatToIntBits(y);
        h = 31 * h + Float.floatToIntBits(z);
        return 31 * h + Float.floatToIntBits(w);
    }

    @Override
    public String toString() {
        // The default rotation prints as [0.0, 0.0, 0.0, 1.0].
        return "[" + x + ", " + y + ", " + z + ", " + w + "]";
    }
}
