/*
 * Three connectivity states, with a cached EnumEntries view built from values() for entry listing.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum NetworkType {
    NO_NETWORK,
    MOBILE_CONNECTION,
    OTHER;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
