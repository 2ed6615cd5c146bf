package app.catalog.ui;

/**
 * Single-value enum with a cached entries list built once from values().
 */
public enum DataMode {
    DATA;

    private static final eg.a_2 ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return ENTRIES;
    }
}
