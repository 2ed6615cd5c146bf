/*
 * Lists the two indicative price display modes, simple or with variants, and exposes them as a
 * Kotlin EnumEntries list built when the class initializes.
 */
package app.visualization;

import kotlin.enums.EnumEntries;

public enum PriceDisplayMode2 {
    INDICATIVE_PRICE_SIMPLE,
    INDICATIVE_PRICE_VARIANTS;

    private static final EnumEntries entries;

    static {
        PriceDisplayMode2[] values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
