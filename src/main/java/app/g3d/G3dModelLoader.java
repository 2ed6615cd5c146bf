/*
 * Sets up TextAssetLoader for one of four text formats chosen by kind. The kind decides the asset
 * class, the reader and the loader params, all handed to the superclass constructor. The kind is
 * also kept in a public field.
 */
package app.g3d;

import app.asset.loader.MaterialSetLoader;
import app.asset.loader.ModelConverter;
import app.assets.JsonCombinedVersionLoader;
import app.assets.JsonMultiVersionLoader;
import app.assets.JsonVersionedModelLoader;
import app.assets.TextModelLoader;
import app.assets3.TextAssetLoader;
import app.material.MaterialContext;
import app.modeldata.ModelData;
import app.params.ByteBufferParams;
import app.params.ModelParams;
import app.shading.MaterialListAsset;
import loaders.AssetLoaderParams;
import serialization.Serializer;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * Loaders of the text model files, by kind: G3DJ models (0), G3DJ material lists (1), glTF
 * material lists (2) and OBJ models (3).
 */
public final class G3dModelLoader extends TextAssetLoader {
    public final int kind;

    public G3dModelLoader(FileHandleResolver resolver, boolean reloadable, int kind) {
        // Kinds 1 and 2 produce MaterialListAsset and every other kind produces ModelData. The
        // helpers are static because they run inside the super call, before this object's fields
        // exist.
        super(resolver, kind == 1 || kind == 2 ? MaterialListAsset.class : ModelData.class, readerOf(kind), paramsOf(kind), reloadable);
        this.kind = kind;
    }

    private static Serializer readerOf(int kind) {
        switch (kind) {
            case 0:
                return new JsonMultiVersionLoader(new ModelConverter());
            case 1:
                return new JsonVersionedModelLoader(new MaterialSetLoader());
            case 2:
                return new JsonCombinedVersionLoader(new MaterialSetLoader());
            // Kind 3, and any kind outside 0 to 2, falls through to TextModelLoader.
            default:
                return new TextModelLoader(new ModelConverter());
        }
    }

    private static AssetLoaderParams paramsOf(int kind) {
        switch (kind) {
            case 0:
                return new ModelParams();
            case 2:
                return new ByteBufferParams();
            // Kinds 1 and 3, and any other unlisted kind, get a MaterialContext built with null.
            default:
                return new MaterialContext(null);
        }
    }
}
