/*
 * Lists the capture kinds: five are flagged automatic and PROJECT is flagged as a project
 * screenshot, while SCREENSHOT leaves both flags false.
 */
package app.configurator

enum class CaptureKind(
    val isAutomatic: Boolean = false,
    val isProjectScreenshot: Boolean = false
) {
    AUTOMATIC_ACCESSORY(isAutomatic = true),
    AUTOMATIC_CONFIGURATION(isAutomatic = true),
    AUTOMATIC_FURNITURE(isAutomatic = true),
    AUTOMATIC_MODULE_PAIRING(isAutomatic = true),
    AUTOMATIC_THEME(isAutomatic = true),
    PROJECT(isProjectScreenshot = true),
    SCREENSHOT()
}
