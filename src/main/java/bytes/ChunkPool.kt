package bytes

import chunks.Chunk

/** A pool of chunks to reuse. */
interface ChunkPool {
    /** A chunk with room for at least minSize bytes. */
    fun obtain(minSize: Int): Chunk?

    /** Drops the pooled chunks that are not needed. */
    fun trim()
}
