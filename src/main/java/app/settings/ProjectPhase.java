/*
 * Project phase enum with the single value PROJECT_PREPARATION, also exposed as Kotlin enum
 * entries.
 */
package app.settings;

import kotlin.enums.EnumEntries;

public enum ProjectPhase {
    PROJECT_PREPARATION;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
