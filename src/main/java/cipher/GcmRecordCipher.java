/*
 * Protects TLS records one at a time with GCM. It keeps separate read and write sequence counters,
 * and each advances by one per record. Encryption builds both the nonce and the AAD from the write
 * counter. Decryption first reads the 8-byte explicit nonce from the front of the fragment, then
 * uses it for the nonce and the read counter for the AAD.
 */
package cipher;

import buffers.Chunk;

import bytes.DataBuffer;
import bytes.Errors;

import java.io.EOFException;

import javax.crypto.Cipher;

import packets.PacketReader;

import tls.CipherSuite;
import tls.TlsRecord;

public final class GcmRecordCipher implements RecordCipher {

    public final CipherSuite suite;

    public final byte[] key;

    /**
     * Both counters start at zero; records must be processed in order, since each call consumes
     * one value.
     */
    public long readSequence;
    public long writeSequence;

    public GcmRecordCipher(CipherSuite suite, byte[] key) {
        this.suite = suite;
        this.key = key;
    }

    @Override
    public final TlsRecord encrypt(TlsRecord record) {
        DataBuffer fragment = record.packet;

        final long contentSize = fragment.remaining();

        // The size is measured before encryption, so the AAD carries the plaintext length.
        Cipher cipher =
                GcmCipherFactory.createEncryptCipher(suite, key, record.type, (int) contentSize,
                        writeSequence, writeSequence);

        DataBuffer encodedFragment = CipherStreams.encrypt(fragment, cipher, new AdapterState(writeSequence));

        ++writeSequence;

        return new TlsRecord(record.type, null, encodedFragment, 2, null);
    }

    /**
     * Decrypt the record. And returns a plaintext record of that one.
     */
    @Override
    public final TlsRecord decrypt(TlsRecord record) {
        try {
            DataBuffer fragment = record.packet;

            final long contentSize = fragment.remaining();

            // The explicit nonce precedes the encrypted content
            long explicitNonce;
            int headLimit = fragment.headLimit;
            int headPosition = fragment.headPosition;
            // Fast path reads the nonce in place when the head segment holds more than 8 bytes;
            // otherwise PacketReader gathers the 8 bytes across chunks.
            if (headLimit - headPosition > 8) {
                fragment.headPosition = headPosition + 8;
                explicitNonce = fragment.headMemory.getLong(headPosition);
            } else {
                Chunk chunk = PacketReader.prepareRead(fragment, 8);
                if (chunk == null) {
                    Errors.prematureEnd(8);
                    // throw null only makes the compiler treat this branch as ending.
                    throw null;
                }
                int start = chunk.readPosition;
                if (chunk.writePosition - start < 8) {
                    throw new EOFException("Not enough bytes to read a long integer of size 8.");
                }
                long value = chunk.memory.getLong(start);
                chunk.discard(8);
                explicitNonce = value;
                PacketReader.completeRead(fragment, chunk);
            }

            // contentSize was taken before the nonce was consumed, which is why
            // createDecryptCipher subtracts the nonce and tag from it.
            DataBuffer result =
                    CipherStreams.decrypt(fragment,
                            GcmCipherFactory.createDecryptCipher(suite, key, record.type, (int) contentSize,
                                    explicitNonce, this.readSequence++), null, 2, null);

            return new TlsRecord(record.type, record.version, result);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
