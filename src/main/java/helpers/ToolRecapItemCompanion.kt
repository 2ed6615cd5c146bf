/*
 * The event carries one flag, and the companion exposes Dispatchers.Main three times as static
 * fields for Java callers.
 */
package helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Event posted when the cart recap becomes empty or not; its companion gives the main dispatcher
 * that screens run their jobs on.
 */
class ToolRecapItemCompanion(@JvmField val empty: Boolean) {
    companion object {
        @JvmField
        val dispatcher: CoroutineDispatcher = Dispatchers.Main

        /**
         * Declared after dispatcher, which it reads; the companion's initialisers run in
         * declaration order.
         */
        @JvmField
        val INSTANCE: CoroutineContext = dispatcher

        @JvmField
        val DEFAULT: CoroutineContext = dispatcher
    }
}
