/*
 * Lists the selection behaviours a list can use, from none up to multiple selection driven by a
 * contextual action bar.
 */
package app.recycler;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum SelectionMode {
    NONE,
    SINGLE_SELECTION,
    MULTIPLE_SELECTION,
    MULTIPLE_SELECTION_ACTION_MODE;

    @NotNull
    private static final EnumEntries<SelectionMode> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SelectionMode> getEntries() {
        return ENTRIES;
    }
}
