/*
 * Holds the helpers for a distinct-until-changed flow. A key selector and an equivalence test
 * decide whether to pass a value, a sentinel stands for "nothing passed yet", and emissions run in
 * a given coroutine context. threadContextMarkers counts a context's ThreadContextElement entries;
 * for example, a context holding two such elements gives 2.
 */
package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.withContext

/** A flow that passes a value on only when its key is not equivalent to the last passed key. */
class DistinctFlow(
    @JvmField val keySelector: (Any?) -> Any?,
    @JvmField val areEquivalent: (Any?, Any?) -> Boolean,
)

/**
 * NO_VALUE is a fresh Any, equal only to itself, so no real key compares equal to it under default
 * equality.
 */
object FlowMarkers {
    /** Stands for the last passed key before any value has been passed. */
    @JvmField
    val NO_VALUE = Any()
}

/** The number of thread context elements of [context], restored around each emission. */
fun threadContextMarkers(context: CoroutineContext): Any =
    context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

/** Runs [block] on [value] in [context]; with the caller's dispatcher nothing is dispatched. */
suspend fun emitUndispatched(
    context: CoroutineContext,
    value: Any?,
    marker: Any?,
    block: suspend (Any?) -> Unit,
) {
    // The marker argument is not used; the block simply runs under withContext.
    withContext(context) { block(value) }
}
