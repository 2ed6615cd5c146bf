/*
 * A getter, so each read returns Dispatchers.Main afresh; JvmStatic lets Java call
 * Dispatching.getDispatcher().
 */
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher of the screens' work: the main thread.
 */
object Dispatching {
    @JvmStatic
    val dispatcher: CoroutineDispatcher get() = Dispatchers.Main
}
