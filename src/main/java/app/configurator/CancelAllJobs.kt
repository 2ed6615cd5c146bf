/*
 * Cancels every job stored under any key of the shared job map and skips jobs that are already
 * cancelled.
 */
package app.configurator

import kotlinx.coroutines.Job

object CancelAllJobs : (MutableMap<Any, MutableList<Job>>) -> Unit {
    override fun invoke(exclusionKeys: MutableMap<Any, MutableList<Job>>) {
        // The emptiness check is needed because reduce throws on an empty collection; no keys are
        // removed from the map.
        if (!exclusionKeys.values.isEmpty()) {
            // Gathers every job into the first list before cancelling them.
            val jobs = exclusionKeys.values.reduce { acc, jobList ->
                acc.apply { addAll(jobList) }
            }
            for (job in jobs) {
                if (!job.isCancelled) {
                    job.cancel()
                }
            }
        }
    }
}
