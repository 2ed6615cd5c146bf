/*
 * Turns nine spherical-harmonic lighting coefficients, each an RGB vector, into one 4x4 matrix per
 * colour channel. Shading a normal then needs only one quadratic form per channel. The constructor
 * does all the work, filling entries once for red, green and blue.
 */
package app.animation;

import com.badlogic.gdx.math.Matrix4;

import app.util.InnerArray;
import vector.Vector32;

/**
 * The irradiance matrices of an environment (Ramamoorthi and Hanrahan): one 4x4 matrix per colour
 * channel, built from the nine diffuse spherical-harmonic coefficients, so that a normal n (with
 * w = 1) is lit by n^T M n.
 */
public class MatrixSet {
    private static final float C1 = 0.429043F;
    private static final float C2 = 0.511664F;
    private static final float C3 = 0.743125F;
    private static final float C4 = 0.886227F;
    private static final float C5 = 0.247708F;

    /** One matrix of the set. */
    public static final class Entry {
        public final Matrix4 matrix = new Matrix4();
    }

    /** Red, green and blue. */
    public final Entry[] entries = {new Entry(), new Entry(), new Entry()};

    /** The coefficients in the order L00, L1-1, L10, L11, L2-2, L2-1, L20, L21, L22; missing ones count as 0. */
    public MatrixSet(final InnerArray<Vector32> coefficients) {
        for (int channel = 0; channel < 3; channel++) {
            final float[] l = new float[9];
            // The loop stops after nine coefficients, at the end of the list, or at once when the
            // list is null. Unset slots keep 0, and any coefficients past nine are ignored.
            for (int i = 0; i < 9 && coefficients != null && i < coefficients.size; i++) {
                final Vector32 c = coefficients.get(i);
                // Channel 0 reads x, channel 1 reads y and channel 2 reads z of each coefficient
                // vector.
                l[i] = channel == 0 ? c.x : (channel == 1 ? c.y : c.z);
            }
            // Example: with only L00 = 1, every entry is 0 except the last, C4 = 0.886227, so any
            // normal with w = 1 gets n^T M n = 0.886227.
            final float l00 = l[0], l1m1 = l[1], l10 = l[2], l11 = l[3];
            final float l2m2 = l[4], l2m1 = l[5], l20 = l[6], l21 = l[7], l22 = l[8];
            // Column-major, as libGDX keeps its matrices; the matrix is symmetric.
            entries[channel].matrix.set(new float[] {
                    C1 * l22, C1 * l2m2, C1 * l21, C2 * l11,
                    C1 * l2m2, -C1 * l22, C1 * l2m1, C2 * l1m1,
                    C1 * l21, C1 * l2m1, C3 * l20, C2 * l10,
                    C2 * l11, C2 * l1m1, C2 * l10, C4 * l00 - C5 * l20});
        }
    }
}
