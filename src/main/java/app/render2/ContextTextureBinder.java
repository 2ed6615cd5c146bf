package app.render2;

import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.TextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;

/**
 * The texture binder of the 3D view's render context: libGDX's binder with least recently used
 * units from unit 1, as ModelBatch binds them.
 */
public final class ContextTextureBinder implements TextureBinder {
    private final DefaultTextureBinder binder = new DefaultTextureBinder(DefaultTextureBinder.LRU, 1);

    @Override
    public void begin() {
        binder.begin();
    }

    @Override
    public void end() {
        binder.end();
    }

    @Override
    public int bind(final TextureDescriptor textureDescriptor) {
        return binder.bind(textureDescriptor);
    }

    @Override
    public int bind(final GLTexture texture) {
        return binder.bind(texture);
    }

    @Override
    public int getBindCount() {
        return binder.getBindCount();
    }

    @Override
    public int getReuseCount() {
        return binder.getReuseCount();
    }

    @Override
    public void resetCounts() {
        binder.resetCounts();
    }
}
