/*
 * Lists the kinds of configuration change. Each kind has a debug label and six flags: whether
 * furniture changes, and whether the change is clean, additive, negative, a replacement, or uses
 * automatic positioning.
 */
package app.selection

enum class ConfigurationChangeType(
    val debugInfo: String,
    val changesFurnitures: Boolean = false,
    val isClean: Boolean = false,
    val isAdditive: Boolean = false,
    val isNegative: Boolean = false,
    val isReplacement: Boolean = false,
    val automaticPositioning: Boolean = false
) {
    /**
     * The flags are passed by position in declaration order, from changesFurnitures through
     * automaticPositioning.
     */
    IDLE("Idle", false, false, false, false, false, false),
    ADD_CONFIGURATIONS("Add configuration", true, false, true, false, false, true),
    CLEAN_LOAD_CONFIG("Clean load configuration", true, true, true, false, false, true),
    /**
     * Both project loads carry the same flags as CLEAN_LOAD_CONFIG, so only the label tells them
     * apart.
     */
    CLEAN_LOAD_PROJECT_NO_TRANSFORMATIONS("Clean load project (no transformations)", true, true, true, false, false, true),
    CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS("Clean load project (with transformations)", true, true, true, false, false, true),
    REMOVE_CONFIGURATIONS("Remove configuration", true, false, false, true, false, false),
    /**
     * The two replacement kinds differ only in automaticPositioning, which is true without
     * transformations and false with them.
     */
    REPLACE_CONFIGURATIONS_NO_TRANSFORMATIONS("Replace configurations (no transformations)", true, false, true, true, true, true),
    REPLACE_CONFIGURATIONS_WITH_TRANSFORMATIONS("Replace configurations (with transformations)", true, false, true, true, true, false),
    UPDATE_CAPTURE("Update capture", false, false, false, false, false, false);

    fun automaticPositioning(): Boolean = automaticPositioning

    fun changesFurnitures(): Boolean = changesFurnitures
}
