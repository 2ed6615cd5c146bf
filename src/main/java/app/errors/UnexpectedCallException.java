/*
 * Unchecked, so an unreachable member can throw it without changing its signature.
 */
package app.errors;

/**
 * Thrown by a member that a subclass or a setting makes unreachable, when it is called anyway.
 */
public class UnexpectedCallException extends RuntimeException {
    public UnexpectedCallException(String message) {
        super(message);
    }
}
