/*
 * Two-valued setting for the configurator's direct send option.
 */
package app.utils

/**
 * How the configurator offers the direct send of a configuration (integer resource
 * direct_sender_style_value).
 */
enum class DirectSenderStyle {
    ENABLED,
    DISABLED,
}
