/*
 * Wraps a libGDX Cubemap built from six face files in a TextureDescriptor that records its filter
 * and wrap settings, exposing it through the app's Texture2 interface. The constructor sets linear
 * filtering and edge clamping, binds the cubemap and applies a driver anisotropy value obtained
 * from a cached static query. Filter and wrap modes are converted with GdxTexture's static mapping
 * helpers, so both texture types share one mapping. Size and depth report zero, while width and
 * height are read from the cubemap itself.
 */
package texture;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.FloatBuffer;

import app.assets5.AssetRequest;

import geometry.Point2D;

import gfx.Texture2;
import gfx.TextureFilterMode;
import gfx.TextureWrapMode;

public final class CubemapTexture implements Texture2 {

    public final TextureDescriptor descriptor;
    public final AssetRequest source;
    public static FloatBuffer anisotropyBuffer;
    public float minLod;
    public float maxLod;

    public CubemapTexture(final AssetRequest requester, final FileHandle negativeX, final FileHandle positiveX, final FileHandle negativeY, final FileHandle positiveY, final FileHandle negativeZ, final FileHandle positiveZ, final float minLod, final float maxLod) {
        this.minLod = minLod;
        this.maxLod = maxLod;
        this.source = new AssetRequest(requester);
        // Faces arrive as negative-then-positive pairs but are passed in libGDX's
        // positive-then-negative order; the final true asks libGDX to build mipmaps.
        descriptor = new TextureDescriptor<Cubemap>(new Cubemap(positiveX, negativeX, positiveY, negativeY, positiveZ, negativeZ, true));
        setFilter2(TextureFilterMode.LINEAR, TextureFilterMode.LINEAR);
        setWrap2(TextureWrapMode.CLAMP_TO_EDGE, TextureWrapMode.CLAMP_TO_EDGE);
        ((Cubemap) descriptor.texture).bind();
        // Applies the maximum anisotropy supported by the driver.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            Gdx.gl20.glTexParameterf(
                    GL20.GL_TEXTURE_2D,
                    GL20.GL_TEXTURE_MAX_ANISOTROPY_EXT,
                    getMaxAnisotropy()
            );
        }
    }

    @Override
    public AssetRequest getSource() {
        return source;
    }

    /**
     * Queries the maximum anisotropy once and caches it.
     */
    private float getMaxAnisotropy() {
        // The buffer is static, so the first call in the process allocates and fills it and every
        // later CubemapTexture reuses that value; only element 0 is read, and on WebGL the buffer
        // is allocated but never filled by the query.
        if (anisotropyBuffer == null) {
            anisotropyBuffer = BufferUtils.newFloatBuffer(16 * 4);
            if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
                Gdx.gl20.glGetFloatv(
                        GL20.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT,
                        anisotropyBuffer
                );
            }
        }
        return anisotropyBuffer.get(0);
    }

    @Override
    public void setFilter2(final TextureFilterMode minFilter, final TextureFilterMode magFilter) {
        // Each converted mode is kept in the descriptor and then pushed to the cubemap, so the
        // descriptor and the GL texture agree.
        descriptor.minFilter = GdxTexture.toGdxFilter(minFilter);
        descriptor.magFilter = GdxTexture.toGdxFilter(magFilter);
        ((Cubemap) descriptor.texture).setFilter(
                descriptor.minFilter,
                descriptor.magFilter
        );
    }

    @Override
    public int getDepth() {
        // Depth and size report zero regardless of the faces loaded; getWidth and getHeight give
        // the real dimensions.
        return 0;
    }

    @Override
    public void dispose() {
        ((Cubemap) descriptor.texture).dispose();
    }

    @Override
    public Point2D getSize() {
        return new Point2D(0, 0);
    }

    @Override
    public void setWrap2(final TextureWrapMode u, final TextureWrapMode v) {
        ((Cubemap) descriptor.texture).setWrap(
                GdxTexture.toGdxWrap(u),
                GdxTexture.toGdxWrap(v)
        );
        descriptor.uWrap = GdxTexture.toGdxWrap(u);
        descriptor.vWrap = GdxTexture.toGdxWrap(v);
        ((Cubemap) descriptor.texture).setWrap(
                descriptor.uWrap,
                descriptor.vWrap
        );
    }

    @Override
    public int getHeight() {
        return ((Cubemap) descriptor.texture).getHeight();
    }

    @Override
    public int getWidth() {
        return ((Cubemap) descriptor.texture).getWidth();
    }
}
