/*
 * Builds, at class load, a table indexed by capture type ordinal that gives the case number a
 * switch uses.
 */
package app.selection;

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;

/**
 * The tables of the switches over capture types: USER maps to 1, WHITEPAGE to 2, any other type
 * to 0.
 */
public final class SwitchMaps {
    /**
     * Sized from values().length, so any ordinal of the enum is a valid index, even if constants
     * are added later.
     */
    public static final int[] captureTypeOrdinals = new int[BaseCapture.CaptureType.values().length];

    static {
        captureTypeOrdinals[BaseCapture.CaptureType.USER.ordinal()] = 1;
        captureTypeOrdinals[BaseCapture.CaptureType.WHITEPAGE.ordinal()] = 2;
    }

    private SwitchMaps() {
    }
}
