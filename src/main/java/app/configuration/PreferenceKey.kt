/*
 * Lists the stored preferences, each with the key written to the table and the type its value is
 * read as.
 */
package app.configuration

/**
 * A stored preference: its key in the preferences table and the type of its value.
 */
enum class PreferenceKey(val internalKey: String, val type: PreferenceType) {
    SELECTED_SECONDARY_USER_ID("selected_secondary_user_id", PreferenceType.STRING),
    /**
     * Adding a constant adds a preference; its key string must stay unique.
     */
    STORE_FEEDBACK_DECLINE_COUNT("store_feedback_decline_count", PreferenceType.INT)
}
