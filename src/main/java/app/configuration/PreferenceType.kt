package app.configuration

/**
 * The type of a stored preference value.
 */
enum class PreferenceType {
    INT,
    STRING
}
