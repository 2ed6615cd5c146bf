/*
 * A fixed array of three values, set and read by axis index.
 */
package axes;

/** Three sensor readings, one per axis, written by index. */
public class AxisVector {
    public final float[] values = new float[3];

    /**
     * Returns this so that calls can be chained. Any axis outside 0 to 2 throws an index
     * exception.
     */
    public AxisVector set(final float value, final int axis) {
        values[axis] = value;
        return this;
    }

    public float get(final int axis) {
        return values[axis];
    }
}
