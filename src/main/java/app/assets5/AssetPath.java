/*
 * Adds loader hints to an AssetRequest. The managed flag goes both to the superclass, as its local
 * flag, and to this class's own field.
 */
package app.assets5;

import loaders.AssetLoaderParams;
import textures.Atlas;

/**
 * An asset read from a file: the request plus the hints for its loader. A managed asset is one of
 * the app's own (its assets folder), loaded by the local cache; others are read from their
 * absolute path (downloaded files).
 */
public class AssetPath extends AssetRequest {
    public final AssetLoaderParams params;
    /** Whether the asset manager owns what is loaded (and disposes it on unload). */
    public final boolean managed;

    public AssetPath(final String fileName, final AssetLoaderParams params, final Class assetType, final boolean managed) {
        super(assetType, fileName, managed);
        this.params = params;
        // Always equal to the inherited local, since the constructor passes the same value to
        // both.
        this.managed = managed;
    }

    /** A texture read from the given file. */
    public static AssetPath create(final String fileName, final boolean managed) {
        // params is null, so the loader gets no hints; the asset class is Atlas.
        return new AssetPath(fileName, null, Atlas.class, managed);
    }
}
