package retry;

/**
 * A download error after which the download is tried again (or, wrapping the last problem, after
 * which it stops).
 */
public class RetryException extends Exception {
    public RetryException(String message) {
        super(message);
    }

    public RetryException(Throwable cause) {
        super(cause);
    }
}
