/*
 * Three press states of a view: normal, pressed and activated. getEntries returns them in
 * declaration order.
 */
package app.android.base;

import kotlin.enums.EnumEntries;

public enum PressState {
    NORMAL,
    PRESSED,
    ACTIVATED,
    ;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        PressState[] states = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(states);
    }
}
