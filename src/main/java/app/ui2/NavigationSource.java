/*
 * Where a drawer navigation came from, back or drawer; getEntries returns the entries list built
 * once from values().
 */
package app.ui2;

import kotlin.enums.EnumEntries;

public enum NavigationSource {
    BACK,
    DRAWER;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
