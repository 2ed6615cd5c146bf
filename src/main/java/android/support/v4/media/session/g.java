package android.support.v4.media.session;

import com.badlogic.gdx.assets.AssetManager;

import context.AssetContext;
import gfx.Texture2;
import textures.Atlas;

/**
 * The merged small callbacks of several callers: a is the kind, b what the caller captured.
 * 7: the app opening manager's deep link callback; its link results reach the manager (b)
 * through the session callback, which reads the manager from here.
 * 11: the textures an asset built in memory needs, taken from the asset manager (b).
 */
public final class g implements AssetContext {
    public final int a;
    public final Object b;

    public g(Object b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Texture2 loadEffect(String path) {
        return ((AssetManager) b).get(path, Texture2.class);
    }

    @Override
    public Atlas load(String path) {
        return ((AssetManager) b).get(path, Atlas.class);
    }
}
