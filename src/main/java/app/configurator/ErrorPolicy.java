package app.configurator;

/**
 * What to do when a step fails.
 */
public enum ErrorPolicy {
    DEBUG_LOG_AND_CONTINUE,
    LOG_AND_CONTINUE,
    ERROR,
    RETRY,
    SILENCE;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
