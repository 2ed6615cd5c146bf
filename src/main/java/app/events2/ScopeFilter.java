/*
 * Two scopes, ALL and CART, which getEntries returns as Kotlin EnumEntries in declaration order.
 */
package app.events2;

import kotlin.enums.EnumEntries;

public enum ScopeFilter {
    ALL,
    CART;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
