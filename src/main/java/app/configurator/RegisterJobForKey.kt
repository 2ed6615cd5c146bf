/*
 * Cancels and empties the key's stored jobs, then passes the key and job factory to the owner's
 * register.
 */
package app.configurator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class RegisterJobForKey(
    val owner: KeyedScope,
    val key: Any,
    val onRegistered: (CoroutineScope) -> Job
) : (MutableMap<Any, MutableList<Job>>) -> Unit {
    override fun invoke(exclusionKeys: MutableMap<Any, MutableList<Job>>) {
        // A new key gets an empty list, so the loop below does nothing.
        val jobs = exclusionKeys.getOrPut(key) {
            mutableListOf<Job>()
        }
        for (job in jobs) {
            if (!job.isCancelled) {
                job.cancel()
            }
        }
        // Clearing keeps this list instance in the map instead of removing the key.
        jobs.clear()
        owner.register(key, onRegistered)
    }
}
