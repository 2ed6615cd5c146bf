/*
 * Lists the four configuration categories and keeps a Kotlin EnumEntries view of them, built once
 * from values().
 */
package app.configuration3;

import kotlin.enums.EnumEntries;

public enum ConfigurationCategory {
    ACCESSORIES, MODULES_PAIRING, POSSIBILITIES, THEMES;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
