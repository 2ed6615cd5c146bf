/*
 * Enum whose only constant is FURNITURE; getEntries returns the entry list built once from
 * values().
 */
package app.core.filter;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum HomeCategory {
    FURNITURE;

    @NotNull private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return HomeCategory.entries;
    }
}
