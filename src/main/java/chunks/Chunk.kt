/*
 * Declares a byte segment that tracks read and write offsets within a fixed capacity, links to the
 * following chunk, and can be emptied or returned to a pool.
 */
package chunks

import bytes.ChunkPool

/** A chunk of a byte queue: read and write positions inside its capacity, linked to the next chunk. */
interface Chunk {
    val readPos: Int
    val writePos: Int
    var writeLimit: Int
    val capacity: Int

    /** The free room before the read position. */
    val startGap: Int

    fun nextChunk(): Chunk?

    /** Moves the read position back to the given position, to prepend bytes. */
    fun reserveStart(position: Int)

    fun clear()

    fun recycleTo(pool: ChunkPool)
}
