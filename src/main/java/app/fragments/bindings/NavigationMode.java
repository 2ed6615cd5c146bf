/*
 * Two modes, DRAWER then NORMAL; getEntries returns a list built once from values() in that order.
 */
package app.fragments.bindings;

import kotlin.enums.EnumEntries;

public enum NavigationMode {
    DRAWER,
    NORMAL;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
