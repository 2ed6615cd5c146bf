/*
 * Load stages of an image view; ImageLoadListener sets SIZED on a failed load and LOADED on a
 * successful one.
 */
package app.android.base;

import kotlin.enums.EnumEntries;

public enum LoadState {
    INIT,
    SIZED,
    LOADING,
    PENDING,
    LOADED,
    ;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        LoadState[] states = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(states);
    }
}
