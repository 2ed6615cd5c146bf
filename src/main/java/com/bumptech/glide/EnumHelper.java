/*
 * Passes the values array to DataHelpers.p, so entriesOf matches the other enum entry helpers
 * exactly.
 */
package com.bumptech.glide;

import enums.EnumEntryList;

/**
 * Kotlin's enumEntries under the name its callers use.
 */
public final class EnumHelper {
    private EnumHelper() {
    }

    /** The entries of an enum class, from its values() array. */
    public static <E extends Enum<E>> EnumEntryList<E> entriesOf(E[] entries) {
        return DataHelpers.p(entries);
    }
}
