/*
 * Unchecked exception that keeps a numeric code in a public field. The first two constructors put
 * the code in front of the message, so code 404 with "missing" gives "404: missing".
 */
package app.exception;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorCodeException extends RuntimeException {
    public final int code;
    
    static {
        new ErrorCodeExceptionCompanion(null);
    }
    
    public ErrorCodeException(final int code, final String detailMessage) {
        super(code + ": " + detailMessage);
        Intrinsics.checkNotNullParameter(detailMessage, "detailMessage");
        this.code = code;
    }
    
    public ErrorCodeException(final String s, final int code, final Throwable cause) {
        super(code + ": " + s, cause);
        Intrinsics.checkNotNullParameter(cause, "throwable");
        this.code = code;
    }
    
    /**
     * Here the message comes from the cause, as RuntimeException does, and has no code prefix.
     */
    public ErrorCodeException(final Throwable cause, final int code) {
        super(cause);
        this.code = code;
    }
}
