package app.configurator;

import kotlin.enums.EnumEntries;

/**
 * Two-outcome validation enum, VALID or NO_MODEL_ERROR, with getEntries listing both.
 */
public enum ValidationResult {
    VALID,
    NO_MODEL_ERROR;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
