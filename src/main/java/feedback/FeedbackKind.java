/*
 * Lists two feedback kinds and exposes them through an EnumEntries list built once from values().
 */
package feedback;

import kotlin.enums.EnumEntries;

public enum FeedbackKind {
    APP_RATING,
    STORE_FEEDBACK;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
