package concurrency

import kotlin.coroutines.Continuation

/** A continuation that prints itself (its own toString is safe to call). */
interface ErrorValue<in T> : Continuation<T>
