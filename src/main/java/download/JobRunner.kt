/*
 * Keeps the jobs it launched in a set guarded by that set's own monitor, and each job removes
 * itself when it completes.
 */
package download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the service's coroutines on its scope; cancelAll stops those that run and leaves the scope
 * usable for the next ones.
 */
class JobRunner(val scope: CoroutineScope) {
    private val jobs = LinkedHashSet<Job>()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(block = block)
        // Added under the lock so that launches from several threads do not corrupt the set.
        synchronized(jobs) { jobs.add(job) }
        // Removal on completion keeps the set to unfinished jobs; cancelled jobs leave it once
        // they complete.
        job.invokeOnCompletion { synchronized(jobs) { jobs.remove(job) } }
        return job
    }

    fun cancelAll() {
        // Cancels a copy, so completion handlers that remove jobs never change the set being
        // iterated.
        val running = synchronized(jobs) { jobs.toList() }
        running.forEach { it.cancel() }
    }
}
