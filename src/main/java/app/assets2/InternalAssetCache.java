/*
 * Asset cache that resolves file names through libGDX internal files and reports itself as
 * internal.
 */
package app.assets2;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public final class InternalAssetCache extends AssetCache {
    @Override
    public final boolean isInternal() {
        return true;
    }

    public InternalAssetCache() {
        super(new InternalFileHandleResolver());
    }
}
