/*
 * Copies a byte channel into a writer's channel through one pooled buffer, giving the listener the
 * running total and the limit (-1 when none) after each chunk.
 */
package app.stream

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.close
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully

internal suspend inline fun copyLoop(
    scope: WriterScope,
    limit: Long?,
    source: ByteReadChannel,
    listener: suspend (Long, Long) -> Unit,
) {
    val pool = ByteArrayPool
    val copy = pool.borrow()
    try {
        var copied = 0L
        val limitValue = limit ?: -1L

        while (!source.isClosedForRead) {
            val count = source.readAvailable(copy, 0, copy.size)
            scope.channel.writeFully(copy, 0, count)
            copied += count

            listener(copied, limitValue)
        }

        val closedCause = source.closedCause
        // A failed source passes its cause on to the destination's readers.
        scope.channel.close(closedCause)

        if (closedCause == null && copied == 0L) {
            listener(copied, limitValue)
        }
    } finally {
        pool.recycle(copy)
    }
}
