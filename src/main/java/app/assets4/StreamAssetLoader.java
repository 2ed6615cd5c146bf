/*
 * Loads ModelData assets through ModelAssetLoader with a BinaryModelLoader built on a
 * ModelConverter; readAsset lets a caller hand over an already open InputStream in
 * StreamAssetParams instead of reading the file.
 */
package app.assets4;

import app.asset.loader.ModelConverter;
import app.assets.BinaryModelLoader;
import app.assets3.ModelAssetLoader;
import loaders.AssetLoaderParams;
import app.loading.StreamAssetParams;
import app.modeldata.ModelData;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public final class StreamAssetLoader extends ModelAssetLoader {
  public StreamAssetLoader(FileHandleResolver fileHandleResolver, boolean useRecycler) {
    super(
      fileHandleResolver,
      ModelData.class,
      new BinaryModelLoader(new ModelConverter()),
      new StreamAssetParams(0),
      useRecycler);
  }

  @Override
  public final Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
    // The cast needs the params to be a StreamAssetParams; any other params type throws
    // ClassCastException.
    InputStream is = ((StreamAssetParams) assetLoaderParams).c;
    return is == null ? file.read() : is;
  }
}
