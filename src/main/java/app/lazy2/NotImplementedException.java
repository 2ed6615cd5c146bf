/*
 * An Error subtype for unimplemented operations; its constructor hands only the message to Error
 * and keeps no field for the mask.
 */
package app.lazy2;

/**
 * The error of an operation that is not implemented (as Kotlin's TODO() throws, whose
 * NotImplementedError is final); the int is the default-argument mask of the Kotlin constructor.
 */
public final class NotImplementedException extends Error {
    public NotImplementedException(final String message, final int mask) {
        super(message);
    }
}
