/*
 * Adapts a Throwable callback by passing each error, with the held manager, to
 * AppOpeningManager.showErrorAndFinish.
 */
package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager

/** Lets the [appOpeningManager] handle an error. */
class ErrorHandler(
    @JvmField val appOpeningManager: AppOpeningManager,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppOpeningManager.showErrorAndFinish(appOpeningManager, error)
    }
}
