/*
 * Thrown when a request is not for a model asset; the message gives the request's name and class.
 */
package renderer;

import app.assets5.AssetRequest;

public final class NotModelAssetException extends Separation {
    public NotModelAssetException(AssetRequest request) {
        super("[Representation3D]: The asset " + request.name + " isn't a model asset: " + request.getClass().getSimpleName(), null);
    }
}
