/*
 * Launches a coroutine in the given scope that runs DeepLinkTimeout and returns its Job, so the
 * caller can cancel the wait.
 */
package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OpenDeepLinkLauncher(
    private val openingManager: AppOpeningManager,
) : (CoroutineScope) -> Job {
    override fun invoke(laucher: CoroutineScope) = laucher.launch {
        DeepLinkTimeout(openingManager).run()
    }
}
