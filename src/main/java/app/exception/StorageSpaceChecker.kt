/*
 * Walks the cause chain outward from the given error and answers true at the first IOException
 * whose message holds ENOSPC or the no-space text. Null, or a chain without such an IOException,
 * gives false.
 */
package app.exception

import java.io.IOException

/**
 * Tells whether an error, or one of its causes, is the device running out of storage space.
 */
object StorageSpaceChecker {
    @JvmStatic
    fun isNotEnoughSpace(error: Throwable?): Boolean {
        var current = error
        while (current != null) {
            val message = current.message
            if (current is IOException && message != null &&
                (message.contains("ENOSPC") || message.contains("No space left on device"))
            ) {
                return true
            }
            // A throwable that is its own cause ends the walk instead of repeating it forever.
            current = if (current.cause === current) null else current.cause
        }
        return false
    }

    @JvmStatic
    fun matches(error: Throwable?): Boolean = isNotEnoughSpace(error)
}
