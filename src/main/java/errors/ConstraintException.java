/*
 * Unchecked exception that carries only a detail message, with no cause.
 */
package errors;

public final class ConstraintException extends RuntimeException {
  public ConstraintException(final String detailMessage) {
    super(detailMessage);
  }
}
