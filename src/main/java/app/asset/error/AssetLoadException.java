/*
 * Builds the error for a failed asset request by wrapping the runtime cause with a message that
 * names the request.
 */
package app.asset.error;

import app.assets5.AssetRequest;
import errors.AssetException;

import app.text.Strings2;

public final class AssetLoadException extends AssetException {

    public AssetLoadException(final AssetRequest request, RuntimeException cause, int callId) {
        // A callId of 1 reports the name as not registered in this asset manager; any other value
        // reports an error while loading it.
        super(
                callId != 1 ?
                        Strings2.appendStringsTo(new StringBuilder("An error occured during "), request.name, " loading:") :
                        Strings2.appendStringsTo(new StringBuilder("The asset \""), request.name, "\" is not registered in this asset manager"),
                cause
        );
    }
}
