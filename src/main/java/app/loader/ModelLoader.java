package app.loader;

import app.util.InnerArray;
import loaders.AssetLoaderParams;
import parser.CollectionUtils;

/**
 * Reader of the materials of a JSON model document, whose subclasses build them from the document's
 * own material format (indexed, by uuid ...).
 */
public abstract class ModelLoader extends CollectionUtils {

    public abstract InnerArray buildMaterials(Object data, AssetLoaderParams params, int numMorphTargets);

    @Override
    public final InnerArray parseModel(final Object model, final AssetLoaderParams params, final int version) {
        return buildMaterials(model, params, version);
    }
}
