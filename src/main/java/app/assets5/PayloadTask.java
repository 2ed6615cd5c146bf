/*
 * An AssetPath that also carries an arbitrary payload object for whoever handles the request; the
 * two factories build payload-free requests that differ only in the asset type they ask for.
 */
package app.assets5;

import loaders.AssetLoaderParams;
import app.material.MaterialContext;
import app.shading.MaterialListAsset;
import app.modeldata.ModelData;

public final class PayloadTask extends AssetPath {
    public final Object payload;

    public PayloadTask(String filePath, AssetLoaderParams loaderHints, Object payloadData, Class resourceType, boolean processImmediately) {
        super(filePath, loaderHints, resourceType, processImmediately);
        this.payload = payloadData;
    }

    /**
     * Requests ModelData; createRemote below differs only in requesting MaterialListAsset, and
     * both pass the MaterialContext as the loader parameters.
     */
    public static PayloadTask createLocal(String filePath, MaterialContext loaderHints, boolean processImmediately) {
        return new PayloadTask(filePath, loaderHints, null, ModelData.class, processImmediately);
    }

    public static PayloadTask createRemote(String filePath, MaterialContext loaderHints, boolean processImmediately) {
        return new PayloadTask(filePath, loaderHints, null, MaterialListAsset.class, processImmediately);
    }
}
