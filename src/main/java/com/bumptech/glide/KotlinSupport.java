/*
 * Forwarding helpers: enum entries go through DataHelpers.p and report lines through
 * DataHelpers.reportLine, so the output matches those methods exactly.
 */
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
        return DataHelpers.p(entries);
    }

    /** One line of a report file (see DataHelpers.reportLine). */
    public static String formatLine(List<String> cells) {
        return DataHelpers.reportLine(cells);
    }
}
