/*
 * Loads DoorBuilderParams assets through the base two-phase flow: the whole file is read as one
 * string for the AnchorPoiLoader processor, and no dependencies are reported.
 */
package app.assets3;

import app.assets.AnchorPoiLoader;

import loaders.AssetLoaderParams;

import doors.DoorBuilderParams;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public final class StringLoader extends BaseAssetLoader {
    public StringLoader(FileHandleResolver fileHandleResolver, boolean b) {
        super(fileHandleResolver, DoorBuilderParams.class, new AnchorPoiLoader(), new AutoApplyCallback(), b);
    }

    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        return file.readString();
    }

    @Override
    public Array dependenciesOf(Object obj, boolean b) {
        // The payload is cast but not inspected; null means no dependencies.
        DoorBuilderParams stringAsset = (DoorBuilderParams) obj;
        return null;
    }
}
