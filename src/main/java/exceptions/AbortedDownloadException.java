/*
 * A checked exception, so callers must catch or declare it; the cause is optional.
 */
package exceptions;

/**
 * The download was stopped.
 */
public class AbortedDownloadException extends Exception {
    public AbortedDownloadException(String message) {
        super(message);
    }

    public AbortedDownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
