/*
 * Checked, so callers must handle a refused user; built from a message alone or from a message and
 * its cause.
 */
package exceptions;

/**
 * The server refused the user (the login or the password is wrong).
 */
public class InvalidUserException extends Exception {
    public InvalidUserException(String message) {
        super(message);
    }

    public InvalidUserException(String message, Throwable cause) {
        super(message, cause);
    }
}
