package gltf;

import parser.CollectionUtils;
import loaders.AssetLoaderParams;

public abstract class AbstractLoader {
    public final Object json;
    public final CollectionUtils assets;
    public final AssetLoaderParams binaryResolver;
    /** The material reader and the loader parameters, under the names the loaders read them by. */
    public final CollectionUtils loader;
    public final CollectionUtils loaderBase;
    public final CollectionUtils context;
    public final AssetLoaderParams params;

    public AbstractLoader(CollectionUtils materialProvider, AssetLoaderParams assetParam, Object data) {
        this.assets = materialProvider;
        this.binaryResolver = assetParam;
        this.loader = materialProvider;
        this.loaderBase = materialProvider;
        this.context = materialProvider;
        this.params = assetParam;
        this.json = data;
    }
}
