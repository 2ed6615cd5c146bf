/*
 * RuntimeException for retry timeouts, with public mutable retryCount and timedOut fields that
 * start at 0 and false. The cause constructor uses a fixed message.
 */
package app.errors;

import checks.Checks;

public final class RetryTimeoutException
extends RuntimeException {
    public int retryCount;
    public boolean timedOut;

    static {
        new RetryTimeoutExceptionCompanion(null);
    }

    public RetryTimeoutException(String detailMessage) {
        super(detailMessage);
        Checks.checkNotNullParameter(detailMessage, "detailMessage");
    }

    public RetryTimeoutException(Throwable cause) {
        super("Automatic retry timeout", cause);
    }
}
