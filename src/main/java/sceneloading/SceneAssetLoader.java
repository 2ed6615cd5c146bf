/*
 * Loads scene model data through a JSON loader with a ModelConverter and lists the texture assets
 * its materials need. readAsset returns the json already held by the parameters, and
 * dependenciesOf delegates to collectDependencies. That method walks every material's attributes
 * and turns each resource value into an Atlas asset descriptor, treating embedded images, the
 * default reflection texture and ordinary paths each in its own way.
 */
package sceneloading;

import app.assets3.ModelAssetLoader;
import app.assets3.LoaderParams;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.util.InnerArray;

import java.util.NoSuchElementException;

import app.asset.loader.ModelConverter;

import loaders.AssetLoaderParams;
import app.params.ModelParams;
import app.params.TextureParams;
import app.asset.EmbeddedImage;

import app.material.Component;
import app.material.Material2;
import app.material.ResourceValue;

import app.assets.JsonMultiVersionLoader;

import app.inner.InnerModel;

import app.modeldata.ModelData;

import textures.Atlas;

import attachment.Attachment;

public final class SceneAssetLoader extends ModelAssetLoader {
    public SceneAssetLoader(FileHandleResolver resolver, boolean textureFlag) {
        super(resolver, ModelData.class, new JsonMultiVersionLoader(new ModelConverter()), new ModelParams(),
                textureFlag);
    }

    @Override
    public Object readAsset(FileHandle handle, AssetLoaderParams parameters) {
        return ((ModelParams) parameters).json;
    }

    @Override
    public Array dependenciesOf(Object data, boolean textureFlag) {
        return collectDependencies((InnerModel) data, textureFlag);
    }

    @Override
    public final Array collectDependencies(InnerModel sceneData, boolean textureFlag) {
        // Descriptors are added once per attribute with no de-duplication, so a texture used by
        // two materials appears twice.
        Array array = new Array<>();
        InnerArray materials = sceneData.materials;
        int i = 0;
        while (true) {
            // Inlined iterator: end check, then the bounds check of the next element.
            int size = materials.size;
            if (i >= size) {
                return array;
            }
            if (i >= size) {
                break;
            }
            Object[] items = materials.items;
            int next = i + 1;
            for (Component attribute : ((Material2) items[i]).attributes
                    .values()) {
                // Only ResourceValue attributes become dependencies; other components are skipped.
                if (attribute instanceof ResourceValue) {
                    ResourceValue textureAttribute = (ResourceValue) attribute;
                    Attachment texture = (Attachment) textureAttribute.value;
                    EmbeddedImage source = texture.image;
                    // An embedded image is passed in the texture parameters along with the path; a
                    // null image fails instanceof and falls through to the path-based cases.
                    if (source instanceof EmbeddedImage) {
                        String path = texture.path;
                        TextureParams settings = new TextureParams();
                        settings.image = source;
                        array.add(new AssetDescriptor(path, Atlas.class, new LoaderParams(settings)));
                        continue;
                    }
                    String path = texture.path;
                    String defaultReflection = "defaultReflection.jpg";
                    // The default reflection texture is marked internal, and its path is prefixed
                    // with 3d/textures/ on every platform except desktop, which uses the bare file
                    // name.
                    if ("defaultReflection.jpg".equals(path)) {
                        TextureParams settings = new TextureParams();
                        settings.internal = true;
                        array.add(new AssetDescriptor(Gdx.app.getType() != Application.ApplicationType.Desktop
                                ? "3d/textures/defaultReflection.jpg" : defaultReflection, Atlas.class,
                                new LoaderParams(settings)));
                        continue;
                    }
                    // Any other path goes through the inherited createDescriptor with the caller's
                    // textureFlag.
                    array.add(createDescriptor(((Attachment) textureAttribute.value).path,
                            textureFlag));
                }
            }
            i = next;
        }
        throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
    }
}
