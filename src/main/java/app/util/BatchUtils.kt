/*
 * Runs an action over a list in batches.
 */
package app.util

/**
 * Runs an action over a list in consecutive slices, each at most [batchSize] long, so that a query
 * built from one slice keeps a bounded parameter list.
 */
object BatchUtils {
    @JvmStatic
    fun <T> runInBatches(items: List<T>, batchSize: Int, action: (List<T>) -> Unit) {
        // Five items with size 2 give chunks of 2, 2 and 1; an empty list makes no calls.
        items.chunked(batchSize).forEach(action)
    }
}
