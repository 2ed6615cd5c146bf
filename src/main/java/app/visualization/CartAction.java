/*
 * Lists the five cart-related actions and exposes them as a Kotlin EnumEntries list, built once
 * from values() when the class initializes.
 */
package app.visualization;

import kotlin.enums.EnumEntries;

public enum CartAction {
    ADD_TO_CART,
    OPEN_CART,
    DIRECT_SEND_MAIN,
    DIRECT_SEND_SECONDARY,
    PROJECT;

    private static final EnumEntries entries;

    static {
        CartAction[] values = values();
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
