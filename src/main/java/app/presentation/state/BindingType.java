package app.presentation.state;

import kotlin.enums.EnumEntries;

/**
 * Declaration order sets the ordinals; reordering changes ordinal-based lookups.
 */
public enum BindingType {
    BOUND_CATEGORY,
    CATALOGS,
    INVISIBLE,
    MAIN_CATEGORIES,
    SLIDES,
    SPRINGBOARD;

    /**
     * Built once from values() so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
