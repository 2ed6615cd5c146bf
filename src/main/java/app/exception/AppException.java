/*
 * Checked exception that carries only a message; a companion object is created when the class
 * loads.
 */
package app.exception;

public final class AppException extends Exception {
    public static final AppExceptionCompanion companion;
    
    static {
        companion = new AppExceptionCompanion(null);
    }

    public AppException(final String message) {
        super(message);
    }
}
