/*
 * Asset cache that resolves file names as absolute paths and reports itself as not internal.
 */
package app.assets2;

import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;

public final class AbsoluteAssetCache extends AssetCache {
	@Override
	public final boolean isInternal() {
		return false;
	}

	public AbsoluteAssetCache() {
		super(new AbsoluteFileHandleResolver());
	}
}
