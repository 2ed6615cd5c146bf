/*
 * One enum serves both the part loading's chooser kinds and a state's display modes; getEntries
 * gives every constant as a Kotlin EnumEntries list.
 */
package app.chooser2;

import kotlin.enums.EnumEntries;

/**
 * The chooser modes: the kind of chooser the part loading asks for (accessories, modules, shades,
 * remastered shades, themes), and what a chooser state shows (items, one item, shades, themes, or
 * items and shades together).
 */
public enum ChooserMode {
    CHOOSER,
    MODULE_CHOOSER,
    SHADE_CHOOSER,
    REMASTERED_SHADE_CHOOSER,
    THEME_CHOOSER,
    ITEMS,
    ITEM,
    SHADES,
    THEMES,
    BOTH,
    ;

    public static EnumEntries<ChooserMode> getEntries() {
        return ENTRIES;
    }

    ChooserMode() {
    }

    private static final EnumEntries ENTRIES;

    static {
        // Built once when the class loads, in declaration order.
        ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

}
