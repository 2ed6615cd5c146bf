/*
 * Implementers supply textures by path; get is a default method that forwards to loadEffect, so
 * implementers define only loadEffect and load.
 */
package context;

import gfx.Texture2;
import textures.Atlas;

/** What an asset factory loads the textures of the asset it builds through. */
public interface AssetContext {
    /** The environment cube texture stored at the path. */
    Texture2 loadEffect(String path);

    /** Same as loadEffect. */
    default Texture2 get(String path) {
        return loadEffect(path);
    }

    /** The texture stored at the path. */
    Atlas load(String path);
}
