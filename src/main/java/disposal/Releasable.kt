/*
 * Functional interface with one method, so a Kotlin lambda can implement it.
 */
package disposal

/**
 * Something a fragment releases when it is destroyed.
 */
fun interface Releasable {
    fun release()
}
