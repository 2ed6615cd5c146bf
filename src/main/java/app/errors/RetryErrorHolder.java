package app.errors;

/**
 * Runtime error type whose companion is created when the class loads.
 */
public final class RetryErrorHolder
extends RuntimeException {

    /** Wraps the failure it stands for. */
    public RetryErrorHolder(Throwable cause) {
        super(cause);
    }

    static {
        new RetryErrorHolderCompanion(null);
    }

}
