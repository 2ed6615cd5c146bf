/*
 * Unchecked exception that carries only a detail message, with no cause.
 */
package errors;

public final class ValidationException extends RuntimeException {
  public ValidationException(final String detailMessage) {
    super(detailMessage);
  }
}
