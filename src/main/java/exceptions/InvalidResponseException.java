/*
 * A checked exception carrying a message and, in its second form, an underlying cause.
 */
package exceptions;

/**
 * The server's answer cannot be read.
 */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }

    public InvalidResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
