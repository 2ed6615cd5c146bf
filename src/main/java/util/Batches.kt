/*
 * Built on chunked, so 5 items in batches of 2 give 2, 2 and 1; batchSize must be positive.
 */
package util

/**
 * Hands a list on in consecutive batches of at most the given size, in order.
 */
object Batches {

    fun <T> process(items: List<T>, batchSize: Int, action: (List<T>) -> Unit) {
        items.chunked(batchSize).forEach(action)
    }
}
