/*
 * Enumerates the three chooser modes; ENTRIES is built once from values() in the static block and
 * returned by getEntries.
 */
package app.chooser2;

import kotlin.enums.EnumEntries;

public enum ChooserMode2 {
    DEFAULT,
    ACCESSORIES,
    SHADES,
    ;

    public static EnumEntries<ChooserMode2> getEntries() {
        return ENTRIES;
    }

    ChooserMode2() {
    }

    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

}
