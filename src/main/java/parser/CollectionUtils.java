/*
 * Base class of the material readers. By default parseModel and parse call each other, so every
 * reader must override at least one of them, or the calls recurse until the stack overflows.
 * parseMaterials and loadMaterials are final and always go through parseModel.
 */
package parser;

import app.util.InnerArray;
import loaders.AssetLoaderParams;

/**
 * Reads the materials of a model document for the model loaders (glTF, G3DJ, OBJ ...): each kind of
 * document has its own reader. The loaders call it under several names, all of which read the same
 * materials.
 */
public abstract class CollectionUtils {

    /**
     * The materials of the document, in the order the document's meshes refer to them. Each reader
     * overrides this or {@link #parse}, which hand on to each other.
     *
     * @param version the major version of the model being loaded
     */
    public InnerArray parseModel(final Object model, final AssetLoaderParams params, final int version) {
        return parse(model, params, version);
    }

    public InnerArray parse(final Object model, final AssetLoaderParams params, final int version) {
        return parseModel(model, params, version);
    }

    public final InnerArray parseMaterials(final Object model, final AssetLoaderParams params, final int version) {
        // This method is final, so every caller reaches the reader's own override through
        // parseModel.
        return parseModel(model, params, version);
    }

    public final InnerArray loadMaterials(final Object model, final AssetLoaderParams params, final int version) {
        return parseModel(model, params, version);
    }
}
