/*
 * Unchecked exception with a required message: the constructor hands the message to the
 * superclass, then throws a null-pointer exception if it was null.
 */
package app.exception;

import kotlin.jvm.internal.Intrinsics;

public final class CheckFailedException extends RuntimeException {
    public static final CheckFailedExceptionCompanion companion;
    
    static {
        companion = new CheckFailedExceptionCompanion(null);
    }
    
    public CheckFailedException(final String detailMessage) {
        super(detailMessage);
        Intrinsics.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
