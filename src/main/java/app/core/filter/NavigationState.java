/*
 * The three states NavigationController tracks: no panel open, primary panel open or secondary
 * panel open, with entries built once from values().
 */
package app.core.filter;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum NavigationState {
    DEFAULT_STATE,
    DISPLAY_PRIMARY,
    DISPLAY_SECONDARY;

    @NotNull private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return NavigationState.entries;
    }
}
