/*
 * Checked exception for an invalid project; the detail message must not be null.
 */
package app.configuration;

import checks.Checks;

public final class InvalidProjectException extends Exception {
  public InvalidProjectException(final String detailMessage) {
    super(detailMessage);
    Checks.checkNotNullParameter(detailMessage, "detailMessage");
  }
}
