/*
 * Base for furniture errors, reported to AssetException with AccessorizedObj as the source class.
 */
package app.scene4;

import errors.AssetException;

public abstract class FurnitureException extends AssetException {
    public FurnitureException(String t, Throwable throwable) {
        super(AccessorizedObj.class, t, throwable);
    }
}
