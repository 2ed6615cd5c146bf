/*
 * Identifies one of seventeen screens. Declaration order fixes each ordinal, so RECAP comes before
 * HOME.
 */
package app.presentation.state;

import kotlin.enums.EnumEntries;

public enum ScreenType {
    ALBUM,
    BARCODES,
    BOOKMARKS,
    CART,
    CATALOG,
    CHOOSER_ACCESSORIES,
    CHOOSER_SHADES,
    CHOOSER_TARGETS,
    CHOOSER_THEMES,
    DATASHEET,
    MULTI_CATALOG,
    RECAP,
    HOME,
    PROJECTS,
    SENDER,
    SETTINGS,
    VISUALIZATION;

    /**
     * Built once when the enum loads; getEntries returns this same list in declaration order.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
