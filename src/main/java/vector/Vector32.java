/*
 * A mutable float 3-vector whose writing methods all end in set(x, y, z) and return this, so the
 * many alias names behave the same. Reads such as dot, length and distance leave the vector
 * unchanged. Only scaled, the copy constructor and rotate(axis, degrees) allocate. The named
 * constants are shared instances, and many names point at one object: UP, FLOOR_AXIS and
 * DEFAULT_NORMAL are all Y, so writing through any one of them changes every one of them.
 */
package vector;

import math.Matrix42;
import quaternion.Quaternion2;

/**
 * Mutable 3D vector of the scene (millimetres, y up). Every operation that changes the vector
 * returns it, so calls chain; the named constants are shared and must not be changed.
 */
public class Vector32 implements Vector32Result, Vector3Result, geom.VectorBase {
    /**
     * The fields are public and the writers return this, so a call like ZERO.add(1, 0, 0) changes
     * the constant for every user. To get a changeable copy, use new Vector32(ZERO) first.
     */
    public static final Vector32 ZERO = new Vector32(0.0F, 0.0F, 0.0F);
    public static final Vector32 UNIT = new Vector32(1.0F, 1.0F, 1.0F);
    public static final Vector32 X = new Vector32(1.0F, 0.0F, 0.0F);
    public static final Vector32 Y = new Vector32(0.0F, 1.0F, 0.0F);
    public static final Vector32 Z = new Vector32(0.0F, 0.0F, 1.0F);
    /**
     * These aliases are the very same objects as X, Y and Z, so UP == Y holds by identity.
     */
    public static final Vector32 UNIT_X = X;
    public static final Vector32 UNIT_Y = Y;
    public static final Vector32 UNIT_Z = Z;
    public static final Vector32 Z_AXIS = Z;
    public static final Vector32 AXIS_X = X;
    public static final Vector32 AXIS_Y = Y;
    public static final Vector32 DIR_X = X;
    public static final Vector32 UP = Y;
    public static final Vector32 DEFAULT_UP = Y;
    public static final Vector32 DEFAULT_NORMAL = Y;
    public static final Vector32 AXIS = Y;
    /** Floor objects turn around the vertical axis. */
    public static final Vector32 FLOOR_AXIS = Y;
    public static final Vector32 AXIS_FLOOR = Y;
    public static final Vector32 FLOOR_DIRECTION = Y;
    public static final Vector32 FLOOR_UP = Y;
    /** Wall objects turn around the wall's normal. */
    public static final Vector32 WALL_AXIS = Z;
    public static final Vector32 AXIS_WALL = Z;
    public static final Vector32 WALL_DIRECTION = Z;
    public static final Vector32 WALL_UP = Z;
    public static final Vector32 ALTERNATE_UP = Z;
    public static final Vector32 FORWARD = Z;
    /** Panels are laid out along x, profiles along z. */
    public static final Vector32 PANEL_AXIS = X;
    public static final Vector32 PROFILE_AXIS = Z;
    public static final Vector32 PRIMARY_AXIS = X;
    public static final Vector32 SECONDARY_AXIS = Z;

    /**
     * The components are public and callers write them directly; no method copies or checks them.
     */
    public float x;
    public float y;
    public float z;

    /**
     * Starts as the zero vector, because float fields default to 0.
     */
    public Vector32() {
    }

    public Vector32(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the three components at construction. A null other throws NullPointerException.
     */
    public Vector32(final Vector32 other) {
        this(other.x, other.y, other.z);
    }

    public Vector32 set(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector32 set(final Vector32 other) {
        return set(other.x, other.y, other.z);
    }

    public Vector32 assign(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 assign(final Vector32 other) {
        return set(other);
    }

    public Vector32 setComponents(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 setValues(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 setCoordinates(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 setTo(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 vectorAt(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 setFrom(final Vector32 other) {
        return set(other);
    }

    public Vector32 setZero() {
        return set(0.0F, 0.0F, 0.0F);
    }

    public Vector32 add(final float x, final float y, final float z) {
        return set(this.x + x, this.y + y, this.z + z);
    }

    /**
     * The components of other are read before set writes, so v.add(v) doubles v, e.g. (1, 2, 3)
     * becomes (2, 4, 6).
     */
    public Vector32 add(final Vector32 other) {
        return add(other.x, other.y, other.z);
    }

    public Vector32 addVector(final Vector32 other) {
        return add(other);
    }

    public Vector32 plus(final float x, final float y, final float z) {
        return add(x, y, z);
    }

    public Vector32 plus(final Vector32 other) {
        return add(other);
    }

    public Vector32 translate(final float x, final float y, final float z) {
        return add(x, y, z);
    }

    public Vector32 shift(final float x, final float y, final float z) {
        return add(x, y, z);
    }

    public Vector32 sub(final float x, final float y, final float z) {
        // Subtracts component-wise, e.g. (5, 5, 5) minus (1, 2, 3) gives (4, 3, 2).
        return set(this.x - x, this.y - y, this.z - z);
    }

    /** The component forms under the names the physic body uses. */
    public Vector32 setXyz(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector32 assignXyz(final float x, final float y, final float z) {
        return assign(x, y, z);
    }

    public Vector32 addXyz(final float x, final float y, final float z) {
        return add(x, y, z);
    }

    public Vector32 subtractXyz(final float x, final float y, final float z) {
        return subtract(x, y, z);
    }

    /** Multiplies each component by the matching factor, e.g. factors 1, 0, 1 clear y. */
    public Vector32 maskXyz(final float x, final float y, final float z) {
        return set(this.x * x, this.y * y, this.z * z);
    }

    public Vector32 minus(final Vector32 other) {
        return subtract(other);
    }

    public Vector32 sub(final Vector32 other) {
        return sub(other.x, other.y, other.z);
    }

    public Vector32 subtract(final float x, final float y, final float z) {
        return sub(x, y, z);
    }

    public Vector32 subtract(final Vector32 other) {
        return sub(other);
    }

    public Vector32 subtractComponents(final float x, final float y, final float z) {
        return sub(x, y, z);
    }

    public Vector32 scale(final float factor) {
        return set(x * factor, y * factor, z * factor);
    }

    public Vector32 scale(final Float factor) {
        // Unboxes the factor, so a null Float throws NullPointerException.
        return scale(factor.floatValue());
    }

    public Vector32 scl(final float factor) {
        return scale(factor);
    }

    public Vector32 scaleBy(final float factor) {
        return scale(factor);
    }

    /** A scaled copy; this vector is left as it is. */
    public Vector32 scaled(final float factor) {
        // Works on a fresh copy, so the receiver and any constant it aliases stay unchanged.
        return new Vector32(this).scale(factor);
    }

    public Vector32 scaledBy(final float factor) {
        return scaled(factor);
    }

    public Vector32 mul(final float x, final float y, final float z) {
        // Multiplies component-wise rather than by a scalar; it is the same as maskXyz.
        return set(this.x * x, this.y * y, this.z * z);
    }

    public Vector32 multiply(final float x, final float y, final float z) {
        return mul(x, y, z);
    }

    /** Transforms this point by the column-major matrix (translation included). */
    public Vector32 mul(final Matrix42 matrix) {
        // The point is taken with w = 1 and is not divided by a computed w, so entries m[3], m[7],
        // m[11] and m[15] are ignored. For example, the identity with m[12] = 5 moves (1, 2, 3) to
        // (6, 2, 3). All three results are computed from the old components before set writes
        // them.
        final float[] m = matrix.values;
        return set(x * m[0] + y * m[4] + z * m[8] + m[12],
                x * m[1] + y * m[5] + z * m[9] + m[13],
                x * m[2] + y * m[6] + z * m[10] + m[14]);
    }

    public Vector32 mulMatrix(final Matrix42 matrix) {
        return mul(matrix);
    }

    public Vector32 transform(final Matrix42 matrix) {
        return mul(matrix);
    }

    public float dot(final float x, final float y, final float z) {
        return this.x * x + this.y * y + this.z * z;
    }

    public float dot(final Vector32 other) {
        return dot(other.x, other.y, other.z);
    }

    public float dotComponents(final float x, final float y, final float z) {
        return dot(x, y, z);
    }

    /** Dot product of the two directions, both normalized: the cosine of their angle. */
    public float dotSigned(final Vector32 other) {
        // A zero-length side gives 0 instead of NaN. For example, (1, 0, 0) against (2, 0, 0)
        // gives 2 / (1 * 2) = 1.
        final float l = length() * other.length();
        return l == 0.0F ? 0.0F : dot(other) / l;
    }

    public Vector32 crs(final Vector32 other) {
        // All three terms use the old components before set writes, so the update happens in
        // place. For example, new Vector32(X).crs(Y) gives (0, 0, 1); calling X.crs directly would
        // overwrite the shared constant.
        return set(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public Vector32 cross(final Vector32 other) {
        return crs(other);
    }

    public float lengthSquared() {
        return x * x + y * y + z * z;
    }

    public float getLengthSquared() {
        return lengthSquared();
    }

    public float len2() {
        return lengthSquared();
    }

    public float length() {
        return (float) Math.sqrt(lengthSquared());
    }

    public float len() {
        return length();
    }

    public Vector32 normalize() {
        final float l = lengthSquared();
        // A zero vector is returned unchanged to avoid dividing by zero, and a squared length of
        // exactly 1 skips the sqrt. For example, (3, 0, 4) has a squared length of 25 and is
        // scaled by 1/5 to (0.6, 0, 0.8).
        if (l == 0.0F || l == 1.0F) {
            return this;
        }
        return scale(1.0F / (float) Math.sqrt(l));
    }

    public Vector32 nor() {
        return normalize();
    }

    /** Keeps the direction and sets the length; a zero vector stays zero. */
    public Vector32 setLength(final float length) {
        final float l = lengthSquared();
        // For example, (3, 0, 4) with a length of 10 is scaled by 10 / 5 = 2 to (6, 0, 8). A
        // negative length reverses the direction.
        return l == 0.0F ? this : scale(length / (float) Math.sqrt(l));
    }

    public float distance(final Vector32 other) {
        final float dx = other.x - x;
        final float dy = other.y - y;
        final float dz = other.z - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Gives the squared distance without a sqrt, which is enough for comparing distances.
     */
    public float dst2(final Vector32 other) {
        final float dx = other.x - x;
        final float dy = other.y - y;
        final float dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(final Vector32 other) {
        return distance(other);
    }

    public float dst(final Vector32 other) {
        return distance(other);
    }

    public boolean isZero() {
        // -0.0f == 0.0f is true, so negative zeros count as zero. Any NaN component makes this
        // false.
        return x == 0.0F && y == 0.0F && z == 0.0F;
    }

    /** True while nothing but zeros was put in. */
    public boolean isEmpty() {
        return isZero();
    }

    public boolean isSet() {
        return !isZero();
    }

    public boolean isNaN() {
        return Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z);
    }

    public boolean hasNaN() {
        return isNaN();
    }

    public boolean isInfinite() {
        return Float.isInfinite(x) || Float.isInfinite(y) || Float.isInfinite(z);
    }

    public boolean epsilonEquals(final Vector32 other, final float epsilon) {
        // Checks each axis on its own rather than the Euclidean distance. A null other, or a NaN
        // in either vector, gives false because the comparisons fail.
        return other != null && Math.abs(other.x - x) <= epsilon && Math.abs(other.y - y) <= epsilon
                && Math.abs(other.z - z) <= epsilon;
    }

    public boolean isNear(final Vector32 other, final float epsilon) {
        return epsilonEquals(other, epsilon);
    }

    /** Turns this vector by the rotation q (q v q*). */
    public Vector32 rotate(final Quaternion2 q) {
        // The first four values are q times v, with v taken as a pure quaternion (w = 0). The set
        // call then multiplies by the conjugate (-x, -y, -z, w). The conjugate equals the inverse
        // only for a unit q; otherwise the result is also scaled by q's squared norm.
        final float ix = q.w * x + q.y * z - q.z * y;
        final float iy = q.w * y + q.z * x - q.x * z;
        final float iz = q.w * z + q.x * y - q.y * x;
        final float iw = -q.x * x - q.y * y - q.z * z;
        return set(ix * q.w + iw * -q.x + iy * -q.z - iz * -q.y,
                iy * q.w + iw * -q.y + iz * -q.x - ix * -q.z,
                iz * q.w + iw * -q.z + ix * -q.y - iy * -q.x);
    }

    public Vector32 mul(final Quaternion2 q) {
        return rotate(q);
    }

    /** Turns this vector by degrees around the axis. */
    public Vector32 rotate(final Vector32 axis, final float degrees) {
        // Builds a new Quaternion2 on every call.
        return rotate(new Quaternion2(axis, degrees));
    }

    /** The volume of the box whose sides are this vector's components. */
    public float volume() {
        // The result is negative when an odd number of components are negative, e.g. (2, -1, 3)
        // gives -6.
        return x * y * z;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector32)) {
            return false;
        }
        final Vector32 other = (Vector32) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==. So
        // equals can differ from epsilonEquals with an epsilon of 0.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0 && Float.compare(z, other.z) == 0;
    }

    @Override
    public int hashCode() {
        // floatToIntBits matches the bit-level rule that equals uses. Because the fields are
        // mutable, changing a vector while it sits in a hash set or map moves its hash.
        int result = Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return 31 * result + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        // Prints each component by Float's string form, e.g. "(1.0,2.0,3.0)".
        return "(" + x + "," + y + "," + z + ")";
    }
}
