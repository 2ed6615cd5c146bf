/*
 * A checked exception with a message and, optionally, the cause it wraps.
 */
package exceptions;

/**
 * A download error that retrying cannot mend.
 */
public class NonRetryableException extends Exception {
    public NonRetryableException(String message) {
        super(message);
    }

    public NonRetryableException(String message, Throwable cause) {
        super(message, cause);
    }
}
