package app.settings

/**
 * The settings presenter goes by this name too in the listeners of its rows and dialogs.
 */
typealias SettingsPanel = SettingsController

/** A string of the settings presenter's activity. */
internal fun getActivityString(controller: SettingsController, resId: Int): String =
    controller.activityFlavorString(resId)
