package app.configurator;

/**
 * Outcome of checking a configuration.
 */
public enum ValidationResult {
    VALID,
    NO_MODEL_ERROR;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
