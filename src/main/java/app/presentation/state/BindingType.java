/*
 * Values a BindingState's type can take; INVISIBLE is the one a new or reset state holds.
 */
package app.presentation.state;

import kotlin.enums.EnumEntries;

public enum BindingType {
    BOUND_CATEGORY,
    CATALOGS,
    INVISIBLE,
    MAIN_CATEGORIES,
    SLIDES,
    SPRINGBOARD;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
