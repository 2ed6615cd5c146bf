/*
 * Empty holder: only this package can construct one, and the argument is not kept.
 */
package app.exception;

/**
 * CheckFailedException's companion: it holds no members of its own.
 */
public final class CheckFailedExceptionCompanion {
    CheckFailedExceptionCompanion(Object marker) {
    }
}
