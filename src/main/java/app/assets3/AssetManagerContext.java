package app.assets3;

import com.badlogic.gdx.assets.AssetManager;

import context.AssetContext;
import gfx.Texture2;
import textures.Atlas;

/**
 * The textures an asset factory needs, taken from the asset manager that loaded them as the
 * asset's dependencies.
 */
public final class AssetManagerContext implements AssetContext {
    public final AssetManager assetManager;

    public AssetManagerContext(final AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public Texture2 loadEffect(final String path) {
        return assetManager.get(path, Texture2.class);
    }

    @Override
    public Atlas load(final String path) {
        return assetManager.get(path, Atlas.class);
    }
}
