/*
 * Builds an initialized GCM Cipher for a single TLS record. It cuts a fixed IV out of the key
 * block and appends a 64-bit sequence to form the nonce. It also applies a 13-byte additional-data
 * block made of a sequence, the content type, version bytes 3,3 and a length. Encryption uses the
 * first fixed IV and the write key. Decryption uses the second fixed IV and the read key, and
 * takes the explicit nonce and tag off the length first. Each returned cipher already has its AAD
 * applied.
 */
package cipher;

import app.text.Strings2;

import collections.ArrayUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tls.CipherSuite;
import tls.ContentType;
import tls.KeyDerivation;

public abstract class GcmCipherFactory {

    public static Cipher createEncryptCipher(CipherSuite suite,
                                             byte[] key, ContentType contentType, int contentSize,
                                             long ivSequence,
                                             long aadSequence) {
        try {

            Cipher cipher = Cipher.getInstance(suite.jdkCipherName);

            SecretKeySpec keySpec = KeyDerivation.writeKey(suite, key);

            // The first fixed IV follows the MAC keys and the cipher keys
            int explicitIvStart =
                    suite.macKeyLength * 2 + suite.keyLength * 2;

            int explicitIvEnd = explicitIvStart + suite.fixedIvLength;

            // copyOf pads with zeros to ivLength, then writeLong fills the next 8 bytes; with
            // fixedIvLength 4 and ivLength 12, bytes 4 to 11 hold ivSequence, so ivLength must be
            // at least fixedIvLength plus 8.
            byte[] iv = Arrays.copyOf(ArrayUtils.copyOfRange(key, explicitIvStart, explicitIvEnd),
                    suite.ivLength);

            ByteWriter.writeLong(iv, suite.fixedIvLength, ivSequence);

            // GCMParameterSpec wants the tag length in bits, so a 16-byte tag becomes 128.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(suite.tagLength * 8, iv));

            // AAD layout: bytes 0 to 7 sequence, byte 8 content type, bytes 9 and 10 version,
            // bytes 11 and 12 length.
            byte[] aad = new byte[13];
            ByteWriter.writeLong(aad, 0, aadSequence);

            aad[8] = (byte) contentType.getCode();
            aad[9] = 3;
            aad[10] = 3;
            ByteWriter.writeShort(aad, (short) contentSize);

            cipher.updateAAD(aad);

            return cipher;
        } catch (Throwable ex) {
            // Rethrows checked JCA exceptions unchanged; the return type only lets the call sit
            // after throw.
            throw sneakyThrow(ex);
        }
    }

    public static Cipher createDecryptCipher(CipherSuite suite, byte[] key,
                                             ContentType type, int contentSize, long ivSequence,
                                             long aadSequence)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(suite.jdkCipherName);

        SecretKeySpec keySpec = KeyDerivation.readKey(suite, key);

        // The second fixed IV follows the MAC keys, the cipher keys and the first fixed IV
        int explicitIvStart = (suite.macKeyLength * 2) + (suite.keyLength * 2) + suite.fixedIvLength;
        int explicitIvEnd = explicitIvStart + suite.fixedIvLength;

        byte[] iv = Arrays.copyOf(ArrayUtils.copyOfRange(key, explicitIvStart, explicitIvEnd),
                suite.ivLength);
        ByteWriter.writeLong(iv, suite.fixedIvLength, ivSequence);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(suite.tagLength * 8, iv));

        // The incoming size still counts the explicit nonce and the tag; with ivLength 12,
        // fixedIvLength 4, tagLength 16 and 124 bytes, 124 - 8 - 16 = 100 plaintext bytes.
        contentSize = contentSize - (suite.ivLength - suite.fixedIvLength) - suite.tagLength;

        // Sizes of 65536 or more are rejected before the two-byte cast below would cut them.
        if (!(contentSize < 65536))
            throw new IllegalStateException(Strings2.appendInt("Content size should fit in 2 bytes, actual: ",
                    contentSize).toString());

        byte[] aad = new byte[13];
        ByteWriter.writeLong(aad, 0, aadSequence);

        aad[8] = (byte) type.getCode();
        aad[9] = 3;
        aad[10] = 3;

        ByteWriter.writeShort(aad, (short) contentSize);

        cipher.updateAAD(aad);

        return cipher;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
