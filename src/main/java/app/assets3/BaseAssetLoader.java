/*
 * Runs a two-phase libGDX load for subclasses. getDependencies reads the file through the
 * subclass's readAsset, wraps the result in a PayloadTask and lets the Serializer prepare a
 * payload. It parks that payload in the pending map under the file name and returns the
 * dependencies the subclass finds in it. Once those dependencies are loaded, AssetManager calls
 * load, which takes the parked payload back out and turns it into a LoadedAsset through the
 * Serializer's factory. Both phases must run for the same file name in that order; a load with no
 * prior getDependencies finds nothing and returns null.
 */
package app.assets3;

import app.assets5.PayloadTask;

import app.assets.ResourceFactory;

import resource.LoadedAsset;

import loaders.AssetLoaderParams;
import app.params.TextureParams;

import serialization.Serializer;

import textures.Atlas;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public abstract class BaseAssetLoader extends SynchronousAssetLoader {
    public final Class assetType;
    public final AssetLoaderParams defaultParams;
    /**
     * Bridges the two phases: an entry lives only from getDependencies until load removes it.
     */
    public final HashMap pending;
    public final Serializer processor;
    public final boolean reloadable;

    /**
     * Builds the descriptor for a plain texture dependency: an Atlas request whose TextureParams
     * carry only the internal flag.
     */
    public static AssetDescriptor createDescriptor(String fileName, boolean internal) {
        TextureParams textureParams = new TextureParams();
        textureParams.internal = internal;
        LoaderParams loaderParams = new LoaderParams(textureParams);
        return new AssetDescriptor(fileName, Atlas.class, loaderParams);
    }

    public BaseAssetLoader(FileHandleResolver fileHandleResolver, Class cls, Serializer processor, AssetLoaderParams assetLoaderParams, boolean reloadable) {
        super(fileHandleResolver);
        this.pending = new HashMap();
        this.assetType = cls;
        this.reloadable = reloadable;
        this.processor = processor;
        this.defaultParams = assetLoaderParams;
    }

    public abstract Array dependenciesOf(Object obj, boolean mobile);

    public abstract Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams);

    public final Array resolveDependencies(String fileName, FileHandle file, LoaderParams loaderParams) {
        AssetLoaderParams params;
        // Without caller params, the shared defaultParams is used, and its path is cleared so the
        // fallback below recomputes it for this file.
        if (loaderParams == null || (params = loaderParams.params) == null) {
            params = defaultParams;
            params.path = null;
        }
        String path = params.path;
        // An empty or missing path becomes the file's parent directory, e.g. models/car.gltf gives
        // models.
        if (path == null || path.isEmpty()) {
            params.path = file.parent().path();
        }
        // readAsset is evaluated as an argument here, so any fields it sets on params, as
        // FileLoader does, are already set when the PayloadTask constructor receives params.
        PayloadTask task = new PayloadTask(fileName, params, this.readAsset(file, params), this.assetType, this.reloadable);
        Object payload = this.processor.prepare(task);
        HashMap map = this.pending;
        synchronized (map) {
            this.pending.put(fileName, payload);
        }
        Array dependencies = new Array();
        if (payload != null) {
            // Internal files count as mobile; ModelAssetLoader passes this on to createDescriptor
            // as the internal flag.
            boolean mobile = file.type() == Files.FileType.Internal;
            return dependenciesOf(payload, mobile);
        } else {
            return dependencies;
        }
    }

    /**
     * Removing the entry means a second load of the same name finds nothing; a missing payload
     * returns null without calling the factory.
     */
    public final LoadedAsset finishLoad(AssetManager assetManager, String fileName) {
        Object obj;
        synchronized (pending) {
            obj = pending.get(fileName);
            pending.remove(fileName);
        }
        LoadedAsset asset = null;
        if (obj != null) {
            asset = ((ResourceFactory) processor.factory).create(obj, new android.support.v4.media.session.g(assetManager, 11));
        }
        return asset;
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return resolveDependencies(fileName, file, loaderParams);
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return finishLoad(assetManager, fileName);
    }
}
