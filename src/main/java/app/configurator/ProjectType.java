/*
 * Enum of project kinds, NONE included, with getEntries returning all six values.
 */
package app.configurator;

import kotlin.enums.EnumEntries;

public enum ProjectType {
    NONE,
    CUSTOMER_PROJECT,
    FURNITURES,
    FURNITURE_THEMES,
    SHADE_ORIENTED,
    SIMPLE_TEXT;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
