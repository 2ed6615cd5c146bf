package app.core;

import kotlin.enums.EnumEntries;

import static com.bumptech.glide.d_2.p;

/**
 * Sections passed to ConfiguratorView.showSections as varargs, so one call can show several.
 */
public enum ToolboxSection {
    BOOKMARKS,
    CART,
    CATEGORY_CHILDREN,
    PART_CHOOSER_SELECTION,
    PRICE_CONFIGURABLE,
    PROJECTS,
    SETTINGS;
    private static final EnumEntries<ToolboxSection> entries = p(values());

    public static EnumEntries<ToolboxSection> getEntries() {
        return entries;
    }

}
