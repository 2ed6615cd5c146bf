/*
 * Loads Texture2 assets in a single step without dependencies. load packs the file name and
 * ModelParams into a PayloadTask, has TexturePathMapLoader prepare it and lets that loader's
 * factory create the asset. Unlike BaseAssetLoader, nothing is parked between phases.
 */
package app.assets3;

import app.asset.loader.CubemapLoader;

import app.assets.TexturePathMapLoader;

import app.assets.ResourceFactory;

import app.assets5.PayloadTask;

import resource.LoadedAsset;

import app.params.ModelParams;

import gfx.Texture2;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public final class TextureLoader extends SynchronousAssetLoader {
    public final boolean cacheEnabled;
    public final TexturePathMapLoader loader;

    public TextureLoader(FileHandleResolver resolver, boolean cacheEnabled) {
        super(resolver);
        this.cacheEnabled = cacheEnabled;
        loader = new TexturePathMapLoader(new CubemapLoader(resolver));
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return null;
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        LoadedAsset result = null;
        // With null parameters there are no face paths, so load returns null instead of a texture.
        if (loaderParams != null) {
            ModelParams params = (ModelParams) loaderParams.params;
            // the file name itself is the payload; the face paths come from the params
            PayloadTask task = new PayloadTask(fileName, params, fileName, Texture2.class, cacheEnabled);
            Object payload = loader.prepare(task);
            if (payload != null) {
                // The factory gets null as its second argument, where BaseAssetLoader passes an
                // object built from the AssetManager.
                result = ((ResourceFactory) loader.factory).create(payload, null);
            }
            // The factory must return a Texture2 or null; any other LoadedAsset fails this cast.
            result = (Texture2) result;
        }
        return result;
    }
}
