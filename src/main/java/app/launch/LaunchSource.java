/*
 * The two sources an app launch can come from, exposed as a cached EnumEntries list built from
 * values().
 */
package app.launch;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;

public enum LaunchSource {
    APP_START,
    DEEP_LINK;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
