/*
 * An unchecked error carrying code, subCode and a silent flag; the shorter constructors fill
 * subCode with 0 and silent with false, and silentError wraps other throwables.
 */
package app.android.cache;

/**
 * An error with the code that tells its kind; the message, when given, is the one shown to the user.
 */
public class ErrorResult extends RuntimeException {
    public final int code;
    public final int subCode;
    public final boolean silent;
    public final String error;

    public ErrorResult(String message, Throwable cause, int code, int subCode, boolean silent) {
        super(message, cause);
        this.code = code;
        this.subCode = subCode;
        this.silent = silent;
        // The message wins; without it, the cause's message; with neither, null.
        this.error = message != null ? message : (cause != null ? String.valueOf(cause.getMessage()) : null);
    }

    public ErrorResult(String message, int code, int subCode) {
        this(message, null, code, subCode, false);
    }

    public ErrorResult(String message, Throwable cause, int code) {
        this(message, cause, code, 0, false);
    }

    public ErrorResult(String message, int code) {
        this(message, null, code, 0, false);
    }

    public ErrorResult(int code) {
        this(null, null, code, 0, false);
    }

    /**
     * Wraps an error that is reported but not shown as a failure of its own; an ErrorResult is kept as is.
     */
    public static ErrorResult silentError(Throwable throwable) {
        // Returned as is, so an ErrorResult that is not silent stays not silent.
        if (throwable instanceof ErrorResult) {
            return (ErrorResult) throwable;
        }
        // throwable must not be null; the wrapper has code 0 and keeps the throwable as its cause.
        return new ErrorResult(throwable.getMessage(), throwable, 0, 0, true);
    }
}
