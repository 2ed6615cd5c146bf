/*
 * Enum of the three navigation actions BACK, SEARCH and SEE_ALL, with their Kotlin EnumEntries
 * built once from values().
 */
package app.catalog.ui;

import kotlin.enums.EnumEntries;

public enum NavigationAction {
    BACK,
    SEARCH,
    SEE_ALL;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
