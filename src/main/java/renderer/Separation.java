/*
 * An AssetException subclass that only passes its message and cause up.
 */
package renderer;

import errors.AssetException;

/** Failure of a 3D representation (a model component) while it loads or changes its model. */
public class Separation extends AssetException {

    public Separation(final String message, final Throwable cause) {
        super(message, cause);
    }
}
