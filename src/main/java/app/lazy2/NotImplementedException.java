package app.lazy2;

import kotlin.NotImplementedError;

/**
 * Kotlin's NotImplementedError (thrown by TODO()) under the name its callers use; the int is the
 * default-argument mask of the Kotlin constructor.
 */
public final class NotImplementedException extends NotImplementedError {
    public NotImplementedException(final String message, final int mask) {
        super(message);
    }
}
