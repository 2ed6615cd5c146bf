/*
 * Empty holder: the package-private constructor stores nothing from its argument.
 */
package app.exception;

/**
 * ErrorCodeException's companion: it holds no members of its own.
 */
public final class ErrorCodeExceptionCompanion {
    ErrorCodeExceptionCompanion(Object marker) {
    }
}
