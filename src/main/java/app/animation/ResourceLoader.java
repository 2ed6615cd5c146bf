/*
 * Supplies textures and texture atlases to asset consumers. Each load builds an AssetPath for the
 * requested type, fetches the object from the EditorSession layout, applies the filter and wrap
 * modes kept in this object's fields, and returns it. The constructor sets those fields once, so
 * every asset loaded through one instance gets the same settings.
 */
package app.animation;

import app.assets5.AssetPath;
import app.scene3.EditorSession;
import context.AssetContext;
import textures.Atlas;
import gfx.TextureFilterMode;
import gfx.TextureWrapMode;
import gfx.Texture2;
import texture.CubemapTexture;

import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;

public final class ResourceLoader implements AssetContext {
    public Comparable easing;
    // Holds a bounded queue instead of an interpolation type when built with mode 1.
    public final Serializable interpolator;
    public Enum endRepeat;
    public Comparable startRepeat;
    public boolean enabled;

    /**
     * Any mode other than 1 sets both filters to LINEAR, both wraps to REPEAT and enabled to
     * false. Mode 1 assigns only interpolator, leaving easing, startRepeat and endRepeat null and
     * enabled false.
     */
    public ResourceLoader(int mode) {
        if (mode != 1) {
            TextureFilterMode linear = TextureFilterMode.LINEAR;
            easing = linear;
            interpolator = linear;
            startRepeat = endRepeat = TextureWrapMode.REPEAT;
            enabled = false;
            return;
        }
        interpolator = new ArrayBlockingQueue<>(1024);
    }

    @Override
    public final Texture2 loadEffect(String str) {
        AssetPath assetPath = new AssetPath(str, null, Texture2.class, false);
        Texture2 texture2 = (Texture2) EditorSession.getLayout().get(assetPath);
        // interpolator is passed as the first filter argument and easing as the second; the wraps
        // follow the same order, startRepeat then endRepeat.
        TextureFilterMode minFilter = (TextureFilterMode) this.interpolator;
        TextureFilterMode magFilter = (TextureFilterMode) this.easing;
        CubemapTexture cubemapTexture = (CubemapTexture) texture2;
        cubemapTexture.setFilter2(minFilter, magFilter);
        cubemapTexture.setWrap2((TextureWrapMode) this.startRepeat, (TextureWrapMode) this.endRepeat);
        return cubemapTexture;
    }

    @Override
    public final Atlas load(String str) {
        AssetPath assetPath = new AssetPath(str, null, Atlas.class, false);
        Atlas atlas = (Atlas) EditorSession.getLayout().get(assetPath);
        atlas.setFilter3((TextureFilterMode) this.interpolator, (TextureFilterMode) this.easing);
        atlas.setWrap3((TextureWrapMode) this.startRepeat, (TextureWrapMode) this.endRepeat);
        return atlas;
    }
}
