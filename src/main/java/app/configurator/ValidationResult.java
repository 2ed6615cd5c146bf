package app.configurator;

import kotlin.enums.EnumEntries;

/**
 * Outcome of checking a configuration.
 */
public enum ValidationResult {
    VALID,
    NO_MODEL_ERROR;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
