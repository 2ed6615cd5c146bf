/*
 * Adds coroutine launching to Subscriptions. Each job from scope.launch is stored through put, so
 * the keyed replacement and clear() cancel it like any other entry.
 */
package tracking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Subscriptions that run as coroutines of a scope: each job is kept under its key, so clear() ends it.
 */
class ScopedSubscriptions(val scope: CoroutineScope) : Subscriptions() {
    /** Starts the block under [key], ending the job it replaces. */
    fun launch(key: Any, block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(block = block)
        // The new job is already running when put cancels the one it replaces, so both can run for
        // a moment. Cancelling a job is cooperative.
        put(key, job)
        return job
    }

    /** Starts the block under [key] in [context], ending the job it replaces. */
    fun launch(key: Any, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(context, block = block)
        put(key, job)
        return job
    }
}
