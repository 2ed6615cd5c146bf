/*
 * Enum of five ways an error can be handled, from debug logging to retrying or silencing;
 * getEntries lists them.
 */
package app.configurator;

import kotlin.enums.EnumEntries;

public enum ErrorPolicy {
    DEBUG_LOG_AND_CONTINUE,
    LOG_AND_CONTINUE,
    ERROR,
    RETRY,
    SILENCE;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
