/*
 * Each constant sets at most one of the two usage flags and can drop either shades or accessories.
 * Any flag not given keeps its default.
 */
package app.configurator5

/**
 * Describes which targets (accessories, shades) are used for mobile configuration
 */
enum class ConfigurationTarget(
    val usesConfigPoint: Boolean = false,
    val usesInAppConfig: Boolean = false,
    val includeShades: Boolean = true,
    val includeAccessories: Boolean = true
) {
    TARGET_CONFIG_POINT(usesConfigPoint = true),
    TARGET_CONFIG_POINT_ACCESSORIES(usesConfigPoint = true, includeShades = false),
    TARGET_CONFIG_POINT_SHADES(usesConfigPoint = true, includeAccessories = false),

    TARGET_IN_APP_CONFIG(usesInAppConfig = true),
    TARGET_ACCESSORIES_IN_APP_CONFIG(usesInAppConfig = true, includeShades = false),
    TARGET_SHADES_IN_APP_CONFIG(usesInAppConfig = true, includeAccessories = false),
    /**
     * Uses neither config point nor in-app config, and includes both shades and accessories.
     */
    TARGET_THEMES()
}
