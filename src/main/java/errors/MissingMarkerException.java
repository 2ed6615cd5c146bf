/*
 * An unchecked exception carrying only a message, with no cause attached.
 */
package errors;

/** No marker file (the marker set's xml file) could be found or downloaded for the AR tracking. */
public class MissingMarkerException extends RuntimeException {
    public MissingMarkerException(final String message) {
        super(message);
    }
}
