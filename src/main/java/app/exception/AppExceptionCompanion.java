/*
 * Empty holder: the package-private constructor discards whatever it is passed.
 */
package app.exception;

/**
 * AppException's companion: it holds no members of its own.
 */
public final class AppExceptionCompanion {
    AppExceptionCompanion(Object marker) {
    }
}
