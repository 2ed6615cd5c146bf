/*
 * Launches a ShareScreenshotJob for the owning Analytics on the default dispatcher of the given
 * keyed scope.
 */
package analytics2

import app.configurator.KeyedScope
import kotlinx.coroutines.Dispatchers

class JobLaunchAction(private val owner: Analytics) : (KeyedScope) -> Unit {

    override fun invoke(jobManager: KeyedScope) {
        jobManager.launch(
            Dispatchers.Default,
            ShareScreenshotJob(owner, null)
        )
    }
}
