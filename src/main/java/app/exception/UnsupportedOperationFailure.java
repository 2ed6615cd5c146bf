package app.exception;

/**
 * Carries no message or cause; only a companion object built at class load.
 */
public final class UnsupportedOperationFailure extends RuntimeException
{
    public static final UnsupportedOperationFailureCompanion companion;
    
    static {
        companion = new UnsupportedOperationFailureCompanion(null);
    }
}
