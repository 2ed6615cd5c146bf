/*
 * Carries the app's AssetLoaderParams inside libGDX's parameter type; the wrapped reference is
 * final and unchecked.
 */
package app.assets3;

import com.badlogic.gdx.assets.AssetLoaderParameters;

import loaders.AssetLoaderParams;

/** Hands the scene's loader hints to libGDX's asset manager. */
public class LoaderParams extends AssetLoaderParameters {
    public final AssetLoaderParams params;

    public LoaderParams(final AssetLoaderParams params) {
        this.params = params;
    }
}
