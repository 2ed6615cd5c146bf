/*
 * Unchecked exception built either from a message, which must not be null, or from a cause whose
 * description becomes the message; a companion object is built at class load.
 */
package app.exception;

import kotlin.jvm.internal.Intrinsics;

public final class WrappedException extends RuntimeException
{
    public static final WrappedExceptionCompanion companion;
    
    static {
        companion = new WrappedExceptionCompanion(null);
    }
    
    public WrappedException(final String detailMessage) {
        super(detailMessage);
        Intrinsics.checkNotNullParameter(detailMessage, "detailMessage");
    }
    
    public WrappedException(final Exception cause) {
        super(cause);
    }
}
