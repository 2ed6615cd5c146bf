/*
 * Two focus modes, SILENT and GIVE_FOCUS, whose entries are built once from values() in the static
 * initializer and returned by getEntries.
 */
package app.core.filter;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum FocusMode {
    SILENT,
    GIVE_FOCUS;

    @NotNull
    private static final EnumEntries entries;

    public static EnumEntries getEntries() {
        return FocusMode.entries;
    }

    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
