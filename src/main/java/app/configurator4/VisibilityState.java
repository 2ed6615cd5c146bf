package app.configurator4;

public enum VisibilityState {
    HIDDEN,
    DISPLAYED,
    FORCE_DISPLAYED;

    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final eg.a_2 entries = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return entries;
    }
}
