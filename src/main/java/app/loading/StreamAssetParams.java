/*
 * Carries a kind fixed at construction and a stream field that stays null until a caller assigns
 * it, next to the path it inherits.
 */
package app.loading;

import loaders.AssetLoaderParams;

import java.io.InputStream;

/**
 * Hints for a model read from a stream already open (an i3db file read whole), with the folder
 * its references resolve against in {@link #path}; without a stream the loader opens the file.
 */
public final class StreamAssetParams extends AssetLoaderParams {
    public final int kind;
    /** The model's bytes, or null to read the file itself. */
    public InputStream c;

    public StreamAssetParams(final int kind) {
        this.kind = kind;
    }
}
