/*
 * Enum with the single constant DATA, exposing its constants as Kotlin EnumEntries built once from
 * values().
 */
package app.catalog.ui;

import kotlin.enums.EnumEntries;

public enum DataMode {
    DATA;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
