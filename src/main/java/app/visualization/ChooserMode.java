/*
 * Lists the two chooser modes, all items or cart items, and exposes them as a Kotlin EnumEntries
 * list built once when the class initializes.
 */
package app.visualization;

import kotlin.enums.EnumEntries;

public enum ChooserMode {
    ALL_MODE,
    CART_MODE;

    private static final EnumEntries entries;

    static {
        ChooserMode[] values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
