package app.catalog.ui;

/**
 * Navigation actions with a cached entries list built once from values().
 */
public enum NavigationAction {
    BACK,
    SEARCH,
    SEE_ALL;

    private static final eg.a_2 ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return ENTRIES;
    }
}
