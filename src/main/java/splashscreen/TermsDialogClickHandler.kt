/*
 * Handles the terms-of-use dialog: accepting starts the download flow with true, declining stores
 * a null login and password through the controller, and other buttons are only logged.
 */
package splashscreen

import android.content.DialogInterface
import android.util.Log
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController

class TermsDialogClickHandler(
    private val presenter: SplashScreenController,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(p1: DialogInterface, p2: Int) {
        when (p2) {
            DialogInterface.BUTTON_POSITIVE -> presenter.startDownloadFlowFor(true)
            DialogInterface.BUTTON_NEGATIVE -> presenter.storeCredentialsFor(null, null)
            else -> Log.i("SplashcreenActivity", "Terms of use dialog button not handled")
        }
    }
}
