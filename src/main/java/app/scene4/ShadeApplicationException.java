/*
 * Error raised when applying a named shade to a furniture object fails; its message names the
 * shade from the AssetRequest and the furniture id, and it keeps the cause.
 */
package app.scene4;

import app.assets5.AssetRequest;
import app.text.Strings2;

public final class ShadeApplicationException extends FurnitureException {
    public ShadeApplicationException(AssetRequest args, AccessorizedObj requester, Throwable throwable, PhysicCollisionSwitchMap switchMap) {
        super(Strings2.appendLongTo(new StringBuilder("An error occured when applying the shade \"").append(args.name).append("\" on furniture "), requester.id, ":"), throwable);
    }
}
