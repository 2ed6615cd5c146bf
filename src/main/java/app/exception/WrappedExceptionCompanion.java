/*
 * Empty holder: only code in this package can create one, and the argument is discarded.
 */
package app.exception;

/**
 * WrappedException's companion: it holds no members of its own.
 */
public final class WrappedExceptionCompanion {
    WrappedExceptionCompanion(Object marker) {
    }
}
