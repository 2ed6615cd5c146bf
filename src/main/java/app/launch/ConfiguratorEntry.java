/*
 * Lists the four ways the configurator can be entered and exposes them as a cached EnumEntries
 * list built from values().
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum ConfiguratorEntry {
    CONFIGURATOR,
    DEEP_LINK_NO_PERMISSION,
    DEEP_LINK_WITH_PERMISSION,
    HOME;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
