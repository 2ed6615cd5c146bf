/*
 * Lists the toolbox sections passed as varargs to ConfiguratorView.showSections.
 */
package app.core;

import kotlin.enums.EnumEntries;

import static kotlin.enums.EnumEntriesKt.enumEntries;

public enum ToolboxSection {
    BOOKMARKS,
    CART,
    CATEGORY_CHILDREN,
    PART_CHOOSER_SELECTION,
    PRICE_CONFIGURABLE,
    PROJECTS,
    SETTINGS;
    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries<ToolboxSection> entries = enumEntries(values());

    public static EnumEntries<ToolboxSection> getEntries() {
        return entries;
    }

}
