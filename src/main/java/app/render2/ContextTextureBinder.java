package app.render2;

import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;

/** The texture binder of the 3D view's render context: least recently used units, as libGDX's ModelBatch binds them. */
public final class ContextTextureBinder extends DefaultTextureBinder {
    public ContextTextureBinder() {
        super(DefaultTextureBinder.LRU, 1);
    }
}
