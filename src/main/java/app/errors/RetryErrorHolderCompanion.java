/*
 * Empty holder: the package-private constructor ignores its argument and stores nothing.
 */
package app.errors;

/**
 * RetryErrorHolder's companion: it holds no members of its own.
 */
public final class RetryErrorHolderCompanion {
    RetryErrorHolderCompanion(Object marker) {
    }
}
