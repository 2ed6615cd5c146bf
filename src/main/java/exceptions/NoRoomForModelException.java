/*
 * Unchecked, with a message only and no cause attached.
 */
package exceptions;

/**
 * There is no room left in the scene for the model.
 */
public class NoRoomForModelException extends RuntimeException {
    public NoRoomForModelException(String message) {
        super(message);
    }
}
