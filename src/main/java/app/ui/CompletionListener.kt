/*
 * Single-method callback that can be written as a Kotlin lambda because it is a fun interface.
 */
package app.ui

/** Told when a piece of work has ended, whether it succeeded or failed. */
fun interface CompletionListener {
    fun onComplete()
}
