/*
 * Lists the entries of the navigation menu. getEntries returns one Kotlin EnumEntries, built once
 * from values() in declaration order and shared by every caller.
 */
package app.menu;

import kotlin.enums.EnumEntries;

public enum NavigationItem {
    BOOKMARKS,
    CART,
    CATALOG,
    HOME,
    OPEN_MINICONFIG_PROJECT,
    PROJECTS,
    SEARCH,
    SETTINGS,
    STORE_SHARE,
    WEB_LINK,
    YOUR_FEEDBACK;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
