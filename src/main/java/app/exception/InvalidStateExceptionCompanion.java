/*
 * Empty holder: construction is limited to this package and ignores its argument.
 */
package app.exception;

/**
 * InvalidStateException's companion: it holds no members of its own.
 */
public final class InvalidStateExceptionCompanion {
    InvalidStateExceptionCompanion(Object marker) {
    }
}
