/*
 * Open or closed panel, each with or without content; EnumSwitchMaps maps these four ordinals to
 * case numbers.
 */
package app.ui2;

import kotlin.enums.EnumEntries;

public enum PanelState {
    CLOSED_NOCONTENT,
    CLOSED_WITHCONTENT,
    OPENED_NOCONTENT,
    OPENED_WITHCONTENT;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
