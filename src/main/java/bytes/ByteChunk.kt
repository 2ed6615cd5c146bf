/*
 * Describes a writable chunk; commit advances the write position, which must stay within the
 * limit.
 */
package bytes

import java.nio.ByteBuffer

/** A chunk being written: its memory, the write position and the limit writes may not pass. */
interface ByteChunk {
    val memory: ByteBuffer
    val writePos: Int
    val limit: Int

    /** Advances the write position by the count of bytes just copied. */
    fun commit(count: Int)
}
