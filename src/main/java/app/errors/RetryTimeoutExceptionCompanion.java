/*
 * Empty holder: the package-private constructor keeps nothing of the argument it receives.
 */
package app.errors;

/**
 * RetryTimeoutException's companion: it holds no members of its own.
 */
public final class RetryTimeoutExceptionCompanion {
    RetryTimeoutExceptionCompanion(Object marker) {
    }
}
