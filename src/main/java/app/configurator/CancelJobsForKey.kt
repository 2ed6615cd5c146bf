/*
 * Takes one key's job list out of the shared map and cancels each job in it that is not yet
 * cancelled.
 */
package app.configurator

import kotlinx.coroutines.Job

class CancelJobsForKey(val key: Any): (MutableMap<Any, MutableList<Job>>) -> Unit {
    override fun invoke(exclusionKeys: MutableMap<Any, MutableList<Job>>) {
        val jobs = exclusionKeys.remove(key)
        // A missing key gives null, so nothing happens.
        if (jobs != null) {
            for (job in jobs) {
                if (!job.isCancelled) {
                    job.cancel()
                }
            }
        }
    }
}
