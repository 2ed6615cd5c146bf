/*
 * Waits six seconds, then reports a timeout error to the opening manager unless a deep link has
 * been received by then.
 */
package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager
import kotlinx.coroutines.delay

/** Wait and display an error if no deep link is received. */
@Suppress("TooGenericExceptionCaught")
class DeepLinkTimeout(private val openingManager: AppOpeningManager) {
    suspend fun run() {
        try {
            delay(6000L)
        } catch (interruption: Throwable) {
            interruption.printStackTrace()
            // A failed or cancelled delay ends here, so no timeout error is reported.
            return
        }
        try {
            if (!openingManager.isDeepLinkReceived()) {
                openingManager.handleDeepLinkResult(
                    null,
                    IllegalStateException("No deep link received before timeout."),
                )
            }
        } catch (timingIssue: Throwable) {
            timingIssue.printStackTrace()
        }
    }
}
