package app.chooser2;

/**
 * Configuration levels, with entries cached in declaration order.
 */
public enum ConfigurationLevel {
    ACCESSORY,
    CONFIGURATION,
    STRUCTURE;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
