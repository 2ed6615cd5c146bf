package app.fragments.bindings;

import kotlin.enums.EnumEntries;

public enum CatalogSection {
    CATALOG;

    /**
     * Built once from values() when the class loads, so getEntries always returns the same
     * instance.
     */
    private static final EnumEntries entries = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
