/*
 * Each call builds a new scope with its own SupervisorJob, so cancelling one scope leaves scopes
 * from other calls running.
 */
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine scopes whose jobs fail apart (one failing job does not cancel the others).
 */
object Scopes {
    @JvmStatic
    fun create(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
