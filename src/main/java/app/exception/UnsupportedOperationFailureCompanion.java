/*
 * Empty holder: the package-private constructor drops the argument it receives.
 */
package app.exception;

/**
 * UnsupportedOperationFailure's companion: it holds no members of its own.
 */
public final class UnsupportedOperationFailureCompanion {
    UnsupportedOperationFailureCompanion(Object marker) {
    }
}
