/*
 * Lists the capture states a screenshot controller moves through; ENTRIES is filled once in the
 * static block from values(), in declaration order.
 */
package app.chooser2;

import kotlin.enums.EnumEntries;

public enum CaptureState {
    IDLE,
    WAITING_3D_STATE,
    WAITING_RESULT,
    ;

    public static EnumEntries<CaptureState> getEntries() {
        return ENTRIES;
    }

    CaptureState() {
    }

    private static final EnumEntries ENTRIES;

    static {
        CaptureState[] constants = values();
        ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(constants);
    }

}
