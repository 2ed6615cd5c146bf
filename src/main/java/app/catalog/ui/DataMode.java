package app.catalog.ui;

import kotlin.enums.EnumEntries;

/**
 * Single-value enum with a cached entries list built once from values().
 */
public enum DataMode {
    DATA;

    private static final EnumEntries ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
