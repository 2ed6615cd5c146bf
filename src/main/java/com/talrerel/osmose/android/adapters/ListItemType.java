/*
 * Enum of three list row kinds, with a Kotlin EnumEntries list built once from values() and
 * returned by getEntries.
 */
package com.talrerel.osmose.android.adapters;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListItemType {
    CATEGORY_CHILD,
    FOOTER_LINK,
    FOOTER_TEXT;

    private static final EnumEntries<ListItemType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListItemType> getEntries() {
        return entries;
    }
}
