/*
 * AssetManager that also accepts assets built in memory and can take an extra reference on a
 * loaded asset together with all its dependencies.
 */
package app.assets2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Array;

public final class RefCountedAssetManager extends AssetManager {
	public RefCountedAssetManager(final FileHandleResolver resolver) {
		super(resolver);
	}

	/** Adds an asset built in memory, as if this manager had loaded it. */
	@Override
	public synchronized <T> void addAsset(final String fileName, final Class<T> type, final T asset) {
		super.addAsset(fileName, type, asset);
	}

	/**
	 * Raises the file's count by one if it is loaded, then recurses into each dependency; a loaded
	 * file with two loaded dependencies that have none of their own gains three increments.
	 */
	public final void retainRecursive(final String fileName) {
		if (contains(fileName)) {
			setReferenceCount(fileName, getReferenceCount(fileName) + 1);
		}
		final Array<String> dependencies = getDependencies(fileName);
		if (dependencies != null) {
			for (final String dependency : dependencies) {
				retainRecursive(dependency);
			}
		}
	}
}
