package gltf;

import app.android.util.CollectionUtils;
import loaders.AssetLoaderParams;

public abstract class AbstractLoader {
    public final Object json;
    public final CollectionUtils assets;
    public final AssetLoaderParams binaryResolver;

    public AbstractLoader(CollectionUtils materialProvider, AssetLoaderParams assetParam, Object data) {
        this.assets = materialProvider;
        this.binaryResolver = assetParam;
        this.json = data;
    }
}
