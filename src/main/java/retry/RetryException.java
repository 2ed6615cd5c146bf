/*
 * A checked exception with two public fields that start at 0 and false. Neither constructor sets
 * them.
 */
package retry;

/**
 * A download error after which the download is tried again (or, wrapping the last problem, after
 * which it stops).
 */
public class RetryException extends Exception {
    /** Seconds left before the download is tried again. */
    public int remainingRetries;
    /** Set when the retries gave up: the problem is then final. */
    public boolean retriesExhausted;

    public RetryException(String message) {
        super(message);
    }

    public RetryException(Throwable cause) {
        super(cause);
    }
}
