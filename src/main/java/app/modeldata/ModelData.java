/*
 * Adds no state or behaviour to InnerModel; its only constructor passes the asset request straight
 * to it.
 */
package app.modeldata;

import app.assets5.AssetRequest;
import app.inner.InnerModel;

/** A model as read from a model file, before it is converted for libGDX; also the asset type models are loaded under. */
public class ModelData extends InnerModel {

    public ModelData(final AssetRequest name) {
        super(name);
    }
}
