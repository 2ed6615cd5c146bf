/*
 * Checked exception that keeps the object that did not fit; the message shows the object's name,
 * or null when no object is given.
 */
package app.exceptions;

import app.scene4.AccessorizedObj;

/**
 * Raised when an object cannot be placed inside the room bounds.
 */
public final class OutOfBoundsException extends Exception {
    public final AccessorizedObj object;

    public OutOfBoundsException(AccessorizedObj object) {
        super("Object out of bounds : " + (object != null ? object.getName() : null));
        this.object = object;
    }
}
