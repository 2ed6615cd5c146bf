/*
 * Copies a buffer view's bytes and decodes them once, in the constructor.
 */
package draco;

import gltf.buffer.BufferView;

import java.nio.ByteBuffer;

/** A Draco-compressed block of a glTF buffer, decoded once by the Draco decoder; data is its handle. */
public final class DracoMesh {
    /**
     * A single decoder is shared by every mesh.
     */
    public static final DracoDecoder decoder = new DracoDecoder();
    public final Object data;

    public DracoMesh(final BufferView view) {
        final byte[] bytes = new byte[view.byteLength];
        // A duplicate has its own position, so the shared buffer's position is left as it was.
        final ByteBuffer buffer = view.buffer.duplicate();
        buffer.position(view.byteOffset);
        // Reads byteLength bytes from byteOffset and throws BufferUnderflowException if fewer
        // remain.
        buffer.get(bytes);
        // Decoded once here; every later use reads data.
        this.data = decoder.decode(bytes);
    }
}
