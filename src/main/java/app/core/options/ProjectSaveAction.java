/*
 * Lists five save-related actions as constants, with a read-only entries list built once from
 * values() and cached.
 */
package app.core.options;

import kotlin.enums.EnumEntries;

public enum ProjectSaveAction {
    REMOVE,
    CREATE_PROJECT,
    SAVE_PROJECT,
    SAVE_PROJECT_INFO,
    SAVE_BASE_CAPTURE;

    private static final EnumEntries entries;

    static {
        EnumEntries p = kotlin.enums.EnumEntriesKt.enumEntries(values());
        entries = p;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
