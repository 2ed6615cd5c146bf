/*
 * Store modes with their behaviour flags. Every flag defaults to false, so NONE has all of them
 * off.
 */
package app.lifecycle

enum class StoreMode(
    val isAvailable: Boolean = false,
    val killOnInactivity: Boolean = false,
    val sideExitButton: Boolean = false,
    val usesStoreModeHours: Boolean = false
) {
    NONE,
    DEFAULT(isAvailable = true, usesStoreModeHours = true),
    /**
     * CAX ignores store hours, so isStoreOpenNow always reports it as open.
     */
    CAX(isAvailable = true, killOnInactivity = true, sideExitButton = true)
}
