/*
 * Hides the waiting indicator for a loading state. That is either the AR help demo inside the
 * current mode's overlay view, or a dialog fragment found by tag. ShowWaitingDialog registers
 * dialogs under the same "WaitingDialogTag" plus state-name tag, so both classes resolve
 * LOADING_WITH_AR_HELP the same way.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import app.configurator4.LoadingScreenState
import app.dialog.OsmoseDialogFragment
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R

class DismissWaitingDialog(val host: ConfiguratorPresenter, val dialogType: LoadingScreenState) : () -> Unit {
    override fun invoke() {
        val overlay = host.currentMode.overlay()
        val activity = host.activity!!
        var effectiveDialogType = dialogType

        // The AR help screen is replaced by the plain loading dialog once AR Core is flagged as available
        if (effectiveDialogType == LoadingScreenState.LOADING_WITH_AR_HELP && AppPreferences.getBoolean(activity, "IS_AR_CORE_AVAILABLE")) {
            effectiveDialogType = LoadingScreenState.LOADING
        }

        if (effectiveDialogType == LoadingScreenState.LOADING_WITH_AR_HELP) {
            val viewGroup = overlay.holder.getView<ViewGroup>()
            // Hiding is deferred through post onto the view's UI queue. If the view group or the
            // help image is missing, nothing happens.
            viewGroup?.findViewById<View>(R.id.fragment_visualization_help_ar_loadingimage)?.let { it.post {
                visibilityOffHelpDemo(viewGroup, it)
            } }
        } else {
            val fragmentManager = activity.supportFragmentManager
            val fragment = fragmentManager.findFragmentByTag("WaitingDialogTag${effectiveDialogType.name}") as OsmoseDialogFragment?

            fragment?.let {
                // dismiss() is used only while resumed. Otherwise dismissAllowingStateLoss avoids
                // the exception thrown once the activity state has been saved.
                if (it.isResumed) {
                    it.dismiss()
                } else {
                    it.dismissAllowingStateLoss()
                }
            }
        }
    }
}
