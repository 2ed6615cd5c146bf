/*
 * load passes the request straight to AssetCache.createModel and returns its result; the factory
 * holds no state.
 */
package app.assets2;

import app.assets5.NamedTask;
import resource.LoadedAsset;

/** Builds a material list from the materials of a request. */
public final class MaterialListFactory implements AdapterState {
    @Override
    public LoadedAsset load(final NamedTask request) {
        return AssetCache.createModel(request);
    }
}
