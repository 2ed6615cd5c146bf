/*
 * Pairs the search callback with a factory for coroutine scopes.
 */
package search

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Screen told when the furniture search it shows has changed.
 */
interface FurnitureSearchOwner {
    fun onFurnitureSearchChanged()

    /**
     * CoroutineScope adds a fresh Job when the context has none, so cancelling the scope cancels
     * every job launched in it.
     */
    companion object {
        /**
         * Scope for the jobs of a screen, on the given context.
         */
        @JvmStatic
        fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
    }
}
