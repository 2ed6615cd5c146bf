/*
 * Big-endian byte writers for GCM nonces and TLS record AAD. writeShort ignores any offset and
 * always fills bytes 11 and 12 of the destination.
 */
package cipher;

import java.nio.ByteBuffer;

public abstract class ByteWriter {

    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);

    public static void writeLong(byte[] dst, int byteOffset, long value) {
        for (int i = 0; i < 8; i++)
            dst[i + byteOffset] = (byte) (value >>> ((7 - i) * 8));
    }

    public static void writeShort(byte[] dst, short value) {
        for (int i = 0; i < 2; i++)
            dst[i + 11] = (byte) (value >>> ((1 - i) * 8));
    }

}
