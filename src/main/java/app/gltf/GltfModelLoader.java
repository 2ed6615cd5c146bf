/*
 * Fixes TextAssetLoader to ModelData, read by a JsonSceneLoader over a ModelConverter, with
 * ByteBufferParams; only the resolver and the reloadable flag vary.
 */
package app.gltf;

import app.asset.loader.ModelConverter;
import app.assets.JsonSceneLoader;
import app.assets3.TextAssetLoader;
import app.modeldata.ModelData;
import app.params.ByteBufferParams;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** Loader of the glTF model files (their JSON text). */
public final class GltfModelLoader extends TextAssetLoader {
    public GltfModelLoader(FileHandleResolver resolver, boolean reloadable) {
        super(resolver, ModelData.class, new JsonSceneLoader(new ModelConverter()), new ByteBufferParams(), reloadable);
    }
}
