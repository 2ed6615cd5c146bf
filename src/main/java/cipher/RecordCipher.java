package cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import tls.CipherException;
import tls.TlsRecord;

/**
 * GcmRecordCipher keeps per-direction sequence counters, so its records must be encrypted and
 * decrypted in order on one instance.
 */
public interface RecordCipher {

    int DEFAULT_VALUE = 0;

    /**
     * Encrypts the input record. And returns a ciphertext record of that one.
     *
     * @param record The plaintext record that intends to get encrypted.
     * @return a CipherText record of the source.
     */
    TlsRecord encrypt(TlsRecord record);

    /**
     * Decrypt the record. And returns a plaintext record of that one.
     */
    TlsRecord decrypt(TlsRecord record)
            throws CipherException, InvalidAlgorithmParameterException, InvalidKeyException;

}
