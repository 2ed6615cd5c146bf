/*
 * Unchecked, and always built with both a message and a cause.
 */
package exceptions;

/**
 * An accessory could not be loaded or added.
 */
public class AccessoryException extends RuntimeException {
    public AccessoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
