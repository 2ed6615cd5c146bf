/*
 * A two-value mode. isEdition is true only for EDITION, so CREATION is the other case.
 */
package visualization

/**
 * Whether the recap edits a project the user already saved (its summary updates that project) or
 * creates one.
 */
enum class EnvironmentMode {
    CREATION,
    EDITION;

    fun isEdition(): Boolean = this == EDITION
}
