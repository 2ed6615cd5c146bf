/*
 * Model loader variant that hands its processor the whole file as one string, leaving dependency
 * discovery to ModelAssetLoader and the concrete type and processor to subclasses.
 */
package app.assets3;

import loaders.AssetLoaderParams;

import serialization.Serializer;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public abstract class TextAssetLoader extends ModelAssetLoader {
    public TextAssetLoader(FileHandleResolver fileHandleResolver, Class cls, Serializer processor, AssetLoaderParams assetLoaderParams, boolean reloadable) {
        super(fileHandleResolver, cls, processor, assetLoaderParams, reloadable);
    }

    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        return file.readString();
    }
}
