/*
 * Keeps the inputs every loader shares: a collection object, a parameters object and the parsed
 * document. Each is exposed under several field names that all hold the same reference, so
 * subclasses read whichever alias they use.
 */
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
    /** The document read (a JSON value, or the stream of a binary model). */
    public final Object source;

    /**
     * Only assigns references: the three arguments are stored as given, null included.
     */
    public AbstractLoader(CollectionUtils materialProvider, AssetLoaderParams assetParam, Object data) {
        this.assets = materialProvider;
        this.binaryResolver = assetParam;
        this.loader = materialProvider;
        this.loaderBase = materialProvider;
        this.context = materialProvider;
        this.params = assetParam;
        this.source = data;
        this.json = data;
    }
}
