/*
 * Three connection kinds; the entries list is built once from values() and returned by getEntries.
 */
package app.network;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NetworkType {
    NO_NETWORK,
    MOBILE_CONNECTION,
    OTHER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
