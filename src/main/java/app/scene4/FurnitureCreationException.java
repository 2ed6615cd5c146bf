/*
 * Error raised when creating a furniture object fails; its message carries the furniture's name
 * and id, and it keeps the cause.
 */
package app.scene4;

import app.text.Strings2;

public final class FurnitureCreationException extends FurnitureException {
    public FurnitureCreationException(AccessorizedObj furniture, Throwable throwable, PhysicCollisionSwitchMap switchMap) {
        super(Strings2.appendLongTo(new StringBuilder("An error occurred during the creation of the Furniture ").append(furniture.getName()).append("::["), furniture.id, "]:"), throwable);
    }
}
