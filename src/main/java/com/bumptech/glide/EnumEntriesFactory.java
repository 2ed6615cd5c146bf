/*
 * Forwards to DataHelpers.p, so its list is built exactly as the other enum entry helpers build
 * theirs.
 */
package com.bumptech.glide;

import enums.EnumEntryList;

/**
 * Kotlin's enumEntries under the name its callers use.
 */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {
    }

    /** The entries of an enum class, from its values() array. */
    public static <E extends Enum<E>> EnumEntryList<E> enumEntries(E[] entries) {
        return DataHelpers.p(entries);
    }
}
