package app.assets3;

import loaders.AssetLoaderParams;

import com.badlogic.gdx.files.FileHandle;

/**
 * Passes the file text unchanged to the processor.
 */
public abstract class TextAssetLoader extends ModelAssetLoader {
    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        String text = file.readString();
        return text;
    }
}
