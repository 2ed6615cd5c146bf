/*
 * Turns store mode on or off. It saves the flag, and when enabling it also turns navigation off
 * and sets the home screen video flag. It then hides the keyboard for the focused view and
 * registers DelayedStoreModeStarter under the "StoreModeStarter" key, which waits 500 ms before
 * running the next step.
 */
package app.settings

import app.settings2.DisplayPreferences as AppSettings
import app.prefs.AppPreferences as Preferences
import ui.KeyboardHelper

class StoreModeActivator(
        private val controller: SettingsController,
        private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        // Each step uses activity!!, so the controller must be attached when this runs.
        Preferences.setBoolean(controller.activity!!, "STORE_MODE", enabled)

        if (enabled) {
            AppSettings.setNavigationEnabled(controller.activity!!, false)
            Preferences.setBoolean(controller.activity!!, "HOME_SCREEN_VIDEO_ID", true)
        }

        KeyboardHelper.hide(controller.activity!!.currentFocus)

        controller
                .subscriptions
                .subscribe("StoreModeStarter", DelayedStoreModeStarter(controller))
    }
}
