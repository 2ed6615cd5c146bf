/*
 * Finds texture dependencies for model payloads, which subclasses read as bytes or text. The base
 * flow passes each prepared payload here as an InnerModel. Every ResourceValue attribute of every
 * material yields one Atlas descriptor, carrying either the attachment's embedded image or,
 * through createDescriptor, the internal flag taken from the model file's type. The
 * getDependencies and load overrides route to the same base methods as BaseAssetLoader.
 */
package app.assets3;

import attachment.Attachment;

import app.inner.InnerModel;

import app.material.Component;
import app.material.Material2;
import app.material.ResourceValue;

import loaders.AssetLoaderParams;
import app.asset.EmbeddedImage;
import app.params.TextureParams;

import serialization.Serializer;

import textures.Atlas;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.util.InnerArray;


public abstract class ModelAssetLoader extends BaseAssetLoader {
    @Override
    public Array dependenciesOf(Object d, boolean mobile) {
        return collectDependencies((InnerModel) d, mobile);
    }

    /**
     * Duplicates are kept: a texture path used by two materials gives two descriptors, and a model
     * with no resource attributes gives an empty array.
     */
    public Array collectDependencies(InnerModel d, boolean mobile) {
        Array dependencies = new Array();
        InnerArray materials = d.materials;
        for (int i = 0; i < materials.size; i++) {
            Material2 material = (Material2) materials.items[i];
            for (Component attribute : material.attributes.values()) {
                if (attribute instanceof ResourceValue) {
                    // Every ResourceValue here must hold an Attachment, or this cast throws
                    // ClassCastException.
                    Attachment attachment = (Attachment) ((ResourceValue) attribute).value;
                    EmbeddedImage image = attachment.image;
                    if (image instanceof EmbeddedImage) {
                        String internalPath = attachment.path;
                        TextureParams textureParams = new TextureParams();
                        // When these params reach FileLoader.readAsset, it fills in a missing
                        // format on this same image object.
                        textureParams.image = image;
                        LoaderParams loaderParams = new LoaderParams(textureParams);
                        dependencies.add(new AssetDescriptor(internalPath, Atlas.class, loaderParams));
                    } else {
                        dependencies.add(BaseAssetLoader.createDescriptor(attachment.path, mobile));
                    }
                }
            }
        }

        return dependencies;
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        return resolveDependencies(fileName, file, (LoaderParams) assetLoaderParameters);
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return finishLoad(assetManager, fileName);
    }

    public ModelAssetLoader(FileHandleResolver fileHandleResolver, Class cls, Serializer processor, AssetLoaderParams assetLoaderParams, boolean reloadable) {
        super(fileHandleResolver, cls, processor, assetLoaderParams, reloadable);
    }

    protected ModelAssetLoader() {
        super(null, null, null, null, false);
    }
}
