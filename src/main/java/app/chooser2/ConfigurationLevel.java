/*
 * Three configuration levels, with an entries list built once from values() in declaration order.
 */
package app.chooser2;

import kotlin.enums.EnumEntries;

public enum ConfigurationLevel {
    ACCESSORY,
    CONFIGURATION,
    STRUCTURE;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
