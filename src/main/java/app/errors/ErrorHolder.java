package app.errors;

/**
 * Runtime error type exposing a companion for shared helpers.
 */
public final class ErrorHolder
extends RuntimeException {
    public static final ErrorHolderCompanion Companion = new ErrorHolderCompanion(null);

    /** Wraps the failure it stands for. */
    public ErrorHolder(Throwable cause) {
        super(cause);
    }
}
