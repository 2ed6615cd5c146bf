package app.configurator4;

public enum LoadState2 {
    NOT_LOADED,
    LOADED;

    /**
     * Built once from values(): NOT_LOADED first, then LOADED.
     */
    private static final eg.a_2 entries = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return entries;
    }
}
