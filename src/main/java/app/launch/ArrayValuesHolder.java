/*
 * Pair2 subtype that pairs a LoadPhase with a float array.
 */
package app.launch;

import app.android.util.Pair2;

public final class ArrayValuesHolder extends Pair2 {
    public ArrayValuesHolder(LoadPhase loadPhase, float[] fArr) {
        super(loadPhase, fArr);
    }
}
