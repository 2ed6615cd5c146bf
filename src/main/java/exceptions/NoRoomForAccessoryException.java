/*
 * Unchecked and carrying only a message, with no cause and no fields.
 */
package exceptions;

/**
 * There is no free location left for the accessory.
 */
public class NoRoomForAccessoryException extends RuntimeException {
    public NoRoomForAccessoryException(String message) {
        super(message);
    }
}
