/*
 * Unchecked exception that only wraps a cause, so its message comes from that cause; a companion
 * object is built at class load.
 */
package app.exception;

public final class UnsupportedOperationFailure extends RuntimeException
{
    public static final UnsupportedOperationFailureCompanion companion;

    /** Wraps the failure it stands for. */
    public UnsupportedOperationFailure(Throwable cause) {
        super(cause);
    }
    
    static {
        companion = new UnsupportedOperationFailureCompanion(null);
    }
}
