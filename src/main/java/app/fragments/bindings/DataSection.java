/*
 * Enum with one constant, DATA; getEntries returns a list built once from values().
 */
package app.fragments.bindings;

import kotlin.enums.EnumEntries;

public enum DataSection {
    DATA;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
