/*
 * A single-method interface, so a Kotlin or Java lambda can implement it.
 */
package callback

/**
 * Told of the exception that made a cache creation fail.
 */
fun interface ErrorCallback {
    fun call(e: Exception)
}
