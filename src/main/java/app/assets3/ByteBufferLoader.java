/*
 * Model loader variant that hands its processor the whole file as a little-endian ByteBuffer,
 * leaving dependency discovery to ModelAssetLoader.
 */
package app.assets3;

import app.assets.GlbLoader;

import loaders.AssetLoaderParams;
import app.params.ByteBufferParams;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ByteBufferLoader extends ModelAssetLoader {
    public ByteBufferLoader(FileHandleResolver fileHandleResolver, Class cls, GlbLoader glbLoader, ByteBufferParams params, boolean reloadable) {
        super(fileHandleResolver, cls, glbLoader, params, reloadable);
    }

    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        // ByteBuffer.wrap shares the byte array rather than copying it, and every multi-byte read
        // from it is little-endian.
        return ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
