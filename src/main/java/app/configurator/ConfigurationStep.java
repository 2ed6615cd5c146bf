/*
 * Enum separating a first configuration from next-or-previous navigation; getEntries returns the
 * values as Kotlin EnumEntries.
 */
package app.configurator;

import kotlin.enums.EnumEntries;

public enum ConfigurationStep {
    FIRST_CONFIGURATION,
    NEXT_PREVIOUS_CONFIGURATION;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
