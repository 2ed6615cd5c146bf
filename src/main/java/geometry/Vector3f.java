package geometry;

/** Plain float triple for overlay and pose positions. */
public class Vector3f {
    public float x;
    public float y;
    public float z;

    public Vector3f(final float x, final float y, final float z) {
        set(x, y, z);
    }

    public Vector3f set(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3f setTo(final float x, final float y, final float z) {
        return set(x, y, z);
    }

    public Vector3f setZero() {
        return set(0.0F, 0.0F, 0.0F);
    }
}
