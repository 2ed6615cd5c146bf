/*
 * Unchecked exception whose message must not be null; the check runs after the superclass has the
 * message, and a companion object is built at class load.
 */
package app.exception;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidStateException extends RuntimeException {
    public static final InvalidStateExceptionCompanion companion;
    
    static {
        companion = new InvalidStateExceptionCompanion(null);
    }
    
    public InvalidStateException(final String detailMessage) {
        super(detailMessage);
        Intrinsics.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
