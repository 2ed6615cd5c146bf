package app.configurator;

/**
 * Whether a configuration is the first one shown or comes from moving next or previous.
 */
public enum ConfigurationStep {
    FIRST_CONFIGURATION,
    NEXT_PREVIOUS_CONFIGURATION;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
