/*
 * A two-valued flag for whether something has been loaded, with its Kotlin entries list built
 * once.
 */
package app.configurator4;

import kotlin.enums.EnumEntries;

public enum LoadState2 {
    NOT_LOADED,
    LOADED;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
