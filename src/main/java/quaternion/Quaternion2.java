/*
 * A mutable quaternion whose setters and operations change this object and return it for chaining.
 * The axis-angle setters take radians and normalize the axis; only the axis-and-degrees
 * constructor converts from degrees. setFromCross turns two directions into an axis and an angle
 * for setFromAxisRad. The static work vectors are shared process-wide, so their contents don't
 * last across calls.
 */
package quaternion;

import vector.Vector32;

/** Rotation quaternion (x, y, z, w); identity by default. */
public class Quaternion2 {
    /** Work axis shared by callers that fill it just before use. */
    public static final Vector32 axis = new Vector32();
    public static final Vector32 TMP_AXIS = new Vector32();

    public float x;
    public float y;
    public float z;
    public float w = 1.0F;

    public Quaternion2() {
    }

    /** True for the identity rotation (no rotation), within float tolerance. */
    public boolean isIdentity() {
        // Each component is held to a fixed 1e-6 tolerance, so (0, 0, 0, -1) is the same rotation
        // but is not counted as identity.
        return Math.abs(x) <= 0.000001f && Math.abs(y) <= 0.000001f && Math.abs(z) <= 0.000001f
                && Math.abs(w - 1f) <= 0.000001f;
    }

    public Quaternion2(final float x, final float y, final float z, final float w) {
        set(x, y, z, w);
    }

    public Quaternion2(final Quaternion2 other) {
        set(other.x, other.y, other.z, other.w);
    }

    /** Rotation by degrees around the axis. */
    public Quaternion2(final Vector32 axis, final float degrees) {
        setFromAxisRad(axis, (float) Math.toRadians(degrees));
    }

    public Quaternion2 set(final float x, final float y, final float z, final float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    public Quaternion2 set(final Quaternion2 other) {
        return set(other.x, other.y, other.z, other.w);
    }

    public Quaternion2 setFromAxisRad(final Vector32 axis, final float radians) {
        float d = axis.length();
        // A zero-length axis has no direction, so the identity is returned instead of dividing by
        // zero.
        if (d == 0.0F) {
            return set(0.0F, 0.0F, 0.0F, 1.0F);
        }
        d = 1.0F / d;
        // An angle t gives (axis·sin(t/2), cos(t/2)); e.g. π about (0, 0, 2) gives d = 0.5 and (0,
        // 0, 1, ≈0).
        final float half = radians / 2.0F;
        final float s = (float) Math.sin(half);
        return set(d * axis.x * s, d * axis.y * s, d * axis.z * s, (float) Math.cos(half)).normalize();
    }

    /** The angle is in radians. */
    public Quaternion2 setFromAxisAngle(final Vector32 axis, final float radians) {
        return setFromAxisRad(axis, radians);
    }

    /** The angle is in radians. */
    public Quaternion2 setAxisAngle(final Vector32 axis, final float radians) {
        return setFromAxisRad(axis, radians);
    }

    /** The rotation that turns direction from onto direction to. */
    public Quaternion2 setFromCross(final Vector32 from, final Vector32 to) {
        final Vector32 a = new Vector32(from).normalize();
        final Vector32 b = new Vector32(to).normalize();
        // Rounding can push the dot slightly past ±1, where acos gives NaN, hence the clamp.
        final float dot = Math.max(-1.0F, Math.min(1.0F, a.dot(b)));
        final float angle = (float) Math.acos(dot);
        final Vector32 cross = new Vector32(a).crs(b);
        // A zero cross product means the inputs are parallel. The same direction needs no
        // rotation. Opposite directions turn π about an axis perpendicular to a, made from X × a,
        // or from Y × a when a lies nearly along X.
        if (cross.isZero()) {
            if (dot > 0.0F) {
                return set(0.0F, 0.0F, 0.0F, 1.0F);
            }
            cross.set(Math.abs(a.x) < 0.9F ? Vector32.X : Vector32.Y).crs(a);
        }
        return setFromAxisRad(cross, angle);
    }

    public Quaternion2 setFromVectors(final Vector32 from, final Vector32 to) {
        return setFromCross(from, to);
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y + z * z + w * w);
    }

    public Quaternion2 normalize() {
        final float l = x * x + y * y + z * z + w * w;
        // Zero stays zero instead of becoming NaN, and a unit length skips the square root.
        if (l != 0.0F && l != 1.0F) {
            final float s = 1.0F / (float) Math.sqrt(l);
            x *= s;
            y *= s;
            z *= s;
            w *= s;
        }
        return this;
    }

    public Quaternion2 conjugate() {
        x = -x;
        y = -y;
        z = -z;
        return this;
    }

    /** this = this * other. */
    public Quaternion2 multiplyBy(final Quaternion2 other) {
        // The Hamilton product with this on the left, so rotating by the result applies other
        // first, then this.
        return set(w * other.x + x * other.w + y * other.z - z * other.y,
                w * other.y + y * other.w + z * other.x - x * other.z,
                w * other.z + z * other.w + x * other.y - y * other.x,
                w * other.w - x * other.x - y * other.y - z * other.z);
    }

    public Quaternion2 mul(final Quaternion2 other) {
        return multiplyBy(other);
    }

    public Quaternion2 mul(final float x, final float y, final float z, final float w) {
        return multiplyBy(new Quaternion2(x, y, z, w));
    }

    /** The angle in degrees of this rotation's twist around the axis. */
    public float getAngleAround(final Vector32 axis) {
        // Projects the vector part onto the axis; that projection together with w forms the twist,
        // which is then normalized.
        final float d = x * axis.x + y * axis.y + z * axis.z;
        final float l2 = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z;
        if (l2 == 0.0F) {
            return 0.0F;
        }
        final float s = d / l2;
        final float tx = axis.x * s;
        final float ty = axis.y * s;
        final float tz = axis.z * s;
        final float l = (float) Math.sqrt(tx * tx + ty * ty + tz * tz + w * w);
        // A vector part perpendicular to the axis with w = 0 leaves no twist to measure, so 0 is
        // returned.
        if (l == 0.0F) {
            return 0.0F;
        }
        final float tw = w / l;
        // Flipping tw when the projection opposes the axis measures the angle about +axis. E.g.
        // 90° about Y with axis Y: w ≈ 0.707, tw = 0.707, and 2·acos gives 90.
        final float angle = (float) Math.toDegrees(2.0 * Math.acos(Math.max(-1.0F, Math.min(1.0F, d < 0 ? -tw : tw))));
        return angle > 180.0F ? 360.0F - angle : angle;
    }

    @Override
    public String toString() {
        return "[" + x + "|" + y + "|" + z + "|" + w + "]";
    }
}
