/*
 * load passes the builders map and the request to AssetCache.createModelWithBuilders, which builds
 * the model.
 */
package app.assets2;

import app.assets5.NamedTask;
import resource.LoadedAsset;

import java.util.Map;

/** Builds a model from the parts of a request, with the builder of each part's class. */
public final class ModelDataFactory implements AdapterState {
    /**
     * A raw Map stored as given, not copied, so later changes by its owner reach later loads.
     */
    public final Map builders;

    public ModelDataFactory(final Map builders) {
        this.builders = builders;
    }

    @Override
    public LoadedAsset load(final NamedTask request) {
        return AssetCache.createModelWithBuilders(builders, request);
    }
}
