package app.stream

import io.ktor.utils.io.p0
import io.ktor.utils.io.p1_2
import pool.Pools

internal suspend inline fun copyLoop(
    scope: p1_2,
    limit: Long?,
    source: p0,
    listener: suspend (Long, Long) -> Unit,
) {
    val pool = Pools.byteArrayPool
    val copy = pool.borrow()
    try {
        var copied = 0L
        // -1 is passed to the listener when no limit is given.
        val limitValue = limit ?: -1L

        while (!source.X()) {
            val count = source.i0(copy, 0, copy.size)
            scope.b().U0(copy, 0, count)
            copied += count

            listener(copied, limitValue)
        }

        val closedCause = source.W()
        scope.b().a(closedCause)

        // Reports progress once even for an empty stream that ended without error.
        if (closedCause == null && copied == 0L) {
            listener(copied, limitValue)
        }
    } finally {
        // The buffer goes back to the pool even when copying throws.
        pool.recycle(copy)
    }
}
