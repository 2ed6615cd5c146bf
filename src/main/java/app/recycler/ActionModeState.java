/*
 * Lists the two states of the contextual selection bar, with the entries list built once in a
 * static field.
 */
package app.recycler;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ActionModeState {
    CLOSED,
    OPENED;

    @NotNull
    private static final EnumEntries<ActionModeState> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ActionModeState> getEntries() {
        return ENTRIES;
    }
}
