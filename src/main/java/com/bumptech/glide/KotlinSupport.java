package com.bumptech.glide;

import enums.EnumEntryList;

import java.util.List;

/**
 * Kotlin's enumEntries under the name its callers use.
 */
public final class KotlinSupport {
    private KotlinSupport() {
    }

    /** The entries of an enum class, from its values() array. */
    public static <E extends Enum<E>> EnumEntryList<E> enumEntries(E[] entries) {
        return d_2.p(entries);
    }

    /** One line of a report file (see d_2.reportLine). */
    public static String formatLine(List<String> cells) {
        return d_2.reportLine(cells);
    }
}
