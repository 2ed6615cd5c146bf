/*
 * Checked exception that keeps the accessory and its parent as public final fields, so a handler
 * can act on the objects involved instead of parsing the message.
 */
package app.errors;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

/**
 * Raised when an accessory cannot be attached to or removed from its parent furniture; the
 * accessory is null when none was found.
 */
public final class AccessoryRemovalException extends Exception {
    public final SubComponentObj accessory;
    public final AccessorizedObj parent;

    public AccessoryRemovalException(SubComponentObj accessory, AccessorizedObj parent, String message) {
        super(message);
        this.accessory = accessory;
        this.parent = parent;
    }
}
