/*
 * Checked, so callers must catch or declare it; it carries a message and an optional cause.
 */
package exceptions;

/**
 * There is not enough free space for the download.
 */
public class NotEnoughSpaceException extends Exception {
    public NotEnoughSpaceException(String message) {
        super(message);
    }

    public NotEnoughSpaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
