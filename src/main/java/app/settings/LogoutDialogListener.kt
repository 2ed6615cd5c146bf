/*
 * On the positive button, and only while the owner panel is ready, restarts the app at the splash
 * screen in logout mode and finishes the current activity.
 */
package app.settings

import android.content.DialogInterface
import android.content.Intent
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

internal class LogoutDialogListener(private val owner: SettingsPanel) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                if (owner.ready) {
                    // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                    // the splash screen starts alone. The boolean extra's key is the package name
                    // followed by LOGOUT_MODE.
                    owner.activity!!.startActivity(
                        Intent(owner.activity!!, SplashScreenActivity::class.java)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                            )
                            .putExtra(
                                "${owner.activity!!.packageName}LOGOUT_MODE",
                                true,
                            ),
                    )
                    // The activity finishes only after the new start has been requested, and only
                    // inside the ready check.
                    owner.activity!!.finish()
                }
            }

            else -> Unit
        }
    }
}
