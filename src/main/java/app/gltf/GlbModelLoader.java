/*
 * Sets up ByteBufferLoader for binary GLB input. Kind 1 selects a MaterialListAsset read by
 * GlbVersionedLoader, and any other kind selects a ModelData read by GlbSceneLoader. Both share
 * ByteBufferParams.
 */
package app.gltf;

import app.asset.loader.MaterialSetLoader;
import app.asset.loader.ModelConverter;
import app.assets.GlbLoader;
import app.assets.GlbSceneLoader;
import app.assets.GlbVersionedLoader;
import app.assets3.ByteBufferLoader;
import app.modeldata.ModelData;
import app.params.ByteBufferParams;
import app.shading.MaterialListAsset;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** Loaders of the GLB files, by kind: models (0) and material lists (1). */
public final class GlbModelLoader extends ByteBufferLoader {
    public final int kind;

    public GlbModelLoader(FileHandleResolver resolver, boolean reloadable, int kind) {
        super(resolver, kind == 1 ? MaterialListAsset.class : ModelData.class, readerOf(kind), new ByteBufferParams(), reloadable);
        this.kind = kind;
    }

    private static GlbLoader readerOf(int kind) {
        // Static, since it runs inside the super call before kind is stored.
        return kind == 1 ? new GlbVersionedLoader(new MaterialSetLoader()) : new GlbSceneLoader(new ModelConverter());
    }
}
