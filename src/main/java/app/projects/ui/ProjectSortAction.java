/*
 * Enum with the single constant SORT; getEntries returns entries built once from values().
 */
package app.projects.ui;

import kotlin.enums.EnumEntries;

public enum ProjectSortAction {
    SORT;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
