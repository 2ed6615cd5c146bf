/*
 * Declares a byte queue built from linked chunks: the head chunk's read and write offsets, the
 * total number of queued bytes, and the pool that supplies and takes back chunks.
 */
package bytes

import chunks.Chunk

/** A queue of chunks with the read and write positions of its head and the count of queued bytes. */
interface ChunkQueue {
    var readPos: Int
    var writePos: Int
    var byteCount: Long
    val pool: ChunkPool

    fun appendChunk(chunk: Chunk): Chunk?

    fun unlinkChunk(chunk: Chunk)

    fun recycleChunk(chunk: Chunk)

    fun tailStart(): Int

    fun chunkAt(size: Int, start: Int): Chunk?
}
