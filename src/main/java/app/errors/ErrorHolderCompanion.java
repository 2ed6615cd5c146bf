/*
 * Empty holder: only code in this package can construct one, and the argument is discarded.
 */
package app.errors;

/**
 * ErrorHolder's companion: it holds no members of its own.
 */
public final class ErrorHolderCompanion {
    ErrorHolderCompanion(Object marker) {
    }
}
