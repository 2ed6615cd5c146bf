package sceneloading;

import app.assets3.ModelAssetLoader;
import assetloading.TextureDescriptors;
import assetloading.TextureLoadParameters;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import containers.GrowableArray;

import java.util.Collection;
import java.util.NoSuchElementException;

import jsonreading.JsonReaderFactory;

import loaderparams.LoadParameters;
import loaderparams.SceneLoadParameters;
import loaderparams.TextureSettings;
import loaderparams.TextureSource;

import materials.MaterialAttributeData;
import materials.MaterialData;
import materials.TextureAttributeData;

import parsing.SceneParser;

import scenedata.SceneData;

import scenes.SceneAsset;

import textureassets.LoadedTexture;

import textures.TextureReference;

/**
 * Loads SceneAsset files and reports their textures as dependencies.
 */
public final class SceneAssetLoader extends ModelAssetLoader {
    public SceneAssetLoader(FileHandleResolver resolver, boolean textureFlag) {
        super(resolver, SceneAsset.class, new SceneParser(new JsonReaderFactory()), new SceneLoadParameters(),
                textureFlag);
    }

    @Override
    public Object getLoadedData(FileHandle handle, LoadParameters parameters) {
        // The scene data is read from the parameters; the file handle is ignored.
        return ((SceneLoadParameters) parameters).sceneData;
    }

    @Override
    public Array getDependencies(Object data, boolean textureFlag) {
        return getTextureDependencies((SceneData) data, textureFlag);
    }

    @Override
    public final Array getTextureDependencies(SceneData sceneData, boolean textureFlag) {
        Array array = new Array<>();
        GrowableArray materials = sceneData.materials;
        int i = 0;
        while (true) {
            // Inlined iterator: end check, then the bounds check of the next element.
            int size = materials.size;
            if (i >= size) {
                return array;
            }
            // Unreachable after the check above, so the throw below never runs.
            if (i >= size) {
                break;
            }
            Object[] items = materials.items;
            int next = i + 1;
            for (MaterialAttributeData attribute : (Collection<MaterialAttributeData>) ((MaterialData) items[i]).attributes
                    .values()) {
                if (attribute instanceof TextureAttributeData) {
                    TextureAttributeData textureAttribute = (TextureAttributeData) attribute;
                    TextureReference texture = (TextureReference) textureAttribute.texture;
                    TextureSource source = texture.source;
                    // Textures that have a source are loaded from that source with their path kept
                    // as it is.
                    if (source instanceof TextureSource) {
                        String path = texture.path;
                        TextureSettings settings = new TextureSettings();
                        settings.source = source;
                        array.add(new AssetDescriptor(path, LoadedTexture.class, new TextureLoadParameters(settings)));
                        continue;
                    }
                    String path = texture.path;
                    String defaultReflection = "defaultReflection.jpg";
                    // The default reflection map is loaded as an internal file, under 3d/textures
                    // on every platform except desktop.
                    if ("defaultReflection.jpg".equals(path)) {
                        TextureSettings settings = new TextureSettings();
                        settings.internal = true;
                        array.add(new AssetDescriptor(Gdx.app.getType() != Application.ApplicationType.Desktop
                                ? "3d/textures/defaultReflection.jpg" : defaultReflection, LoadedTexture.class,
                                new TextureLoadParameters(settings)));
                        continue;
                    }
                    // Every other texture uses the shared descriptor for its path and the loader's
                    // texture flag.
                    array.add(TextureDescriptors.forPath(((TextureReference) textureAttribute.texture).path,
                            textureFlag));
                }
            }
            i = next;
        }
        throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
    }
}
