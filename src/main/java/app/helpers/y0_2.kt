package app.helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher of the app's background work (kotlinx.coroutines' Dispatchers.IO). */
@Suppress("ClassName")
object y0_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.IO

    /** The dispatcher that the analytics batches are sent on. */
    @JvmField
    val c: CoroutineDispatcher = Dispatchers.IO
}
