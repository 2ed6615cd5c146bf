/*
 * Hands the scope a CategorySelectedJob for the category id and owner, to run on the default
 * dispatcher.
 */
package analytics2

import app.configurator.KeyedScope
import kotlinx.coroutines.Dispatchers

class JobLaunchAction2(
    private val categoryId: Long,
    private val owner: CategoryParams,
) : (KeyedScope) -> Unit {
    override fun invoke(jobManager: KeyedScope) {
        jobManager.launch(
            Dispatchers.Default,
            CategorySelectedJob(categoryId, owner, null),
        )
    }
}
