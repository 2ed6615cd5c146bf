package app.errors;

/**
 * Runtime error type whose companion is created when the class loads.
 */
public final class RetryErrorHolder
extends RuntimeException {

    static {
        new RetryErrorHolderCompanion(null);
    }

}
