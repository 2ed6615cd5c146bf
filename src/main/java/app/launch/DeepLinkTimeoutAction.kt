/*
 * Function object that, on each invoke, launches a coroutine in the given scope running a new
 * DeepLinkTimeout for the same manager, returning its Job.
 */
package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts the deep link timeout in the opening manager's job scope. */
class DeepLinkTimeoutAction(private val openingManager: AppOpeningManager) : (CoroutineScope) -> Job {
    override fun invoke(scope: CoroutineScope): Job = scope.launch { DeepLinkTimeout(openingManager).run() }
}
