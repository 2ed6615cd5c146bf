/*
 * Adapts a libGDX Texture to the app's Atlas interface, holding it in a TextureDescriptor
 * alongside its asset request, a size point, a depth and an atlas region given as UV offset and
 * scale. Construction binds the texture and applies the driver's maximum anisotropy, read once
 * into a static buffer and reused. Static helpers translate the app's filter and wrap enums into
 * libGDX values; setFilter3 and setWrap3 store the results in the descriptor and push them to the
 * texture, and CubemapTexture calls the same helpers. Whether dispose frees the texture depends on
 * the asset path's managed flag.
 */
package texture;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;

import java.nio.FloatBuffer;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;

import geometry.Point2D;

import textures.Atlas;
import gfx.TextureFilterMode;
import gfx.TextureWrapMode;

public final class GdxTexture implements Atlas, Disposable {

    public final TextureDescriptor descriptor;
    public final AssetRequest source;
    public final Point2D size = new Point2D(0F, 0F);
    public int depth;
    public static FloatBuffer anisotropyBuffer;
    /**
     * Copied from assetPath.managed; dispose frees the texture only while this is false.
     */
    public final boolean ownsTexture;
    /** Where the texture's region lies in its atlas, in UV units (see setOffset and setScale). */
    public float offsetU;
    public float offsetV;
    /**
     * Scale starts at 1 and offset at 0, which together describe the texture's full UV extent.
     */
    public float scaleU = 1.0F;
    public float scaleV = 1.0F;

    public GdxTexture(final AssetPath assetPath, final Texture texture) {
        descriptor = new TextureDescriptor<Texture>(texture);
        source = new AssetRequest(assetPath);
        ownsTexture = assetPath.managed;
        ((Texture) descriptor.texture).bind();
        // Applies the maximum anisotropy supported by the driver.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            Gdx.gl20.glTexParameterf(
                    GL20.GL_TEXTURE_2D,
                    GL20.GL_TEXTURE_MAX_ANISOTROPY_EXT,
                    getMaxAnisotropy()
            );
        }
    }

    public static Texture.TextureWrap toGdxWrap(final TextureWrapMode u) {
        Texture.TextureWrap gdxWrapParameter;
        // Switching on a null mode throws NullPointerException; the default branch maps any
        // unlisted mode to Repeat, so CLAMP_TO_EDGE gives ClampToEdge but an unmatched constant
        // gives Repeat.
        switch (u) {
            case REPEAT:
                gdxWrapParameter = Texture.TextureWrap.Repeat;
                break;
            case MIRRORED_REPEAT:
                gdxWrapParameter = Texture.TextureWrap.MirroredRepeat;
                break;
            case CLAMP_TO_EDGE:
                gdxWrapParameter = Texture.TextureWrap.ClampToEdge;
                break;
            default:
                gdxWrapParameter = Texture.TextureWrap.Repeat;
                break;
        }
        return gdxWrapParameter;
    }

    /**
     * Queries the maximum anisotropy once and caches it.
     */
    public static float getMaxAnisotropy() {
        // The cache is a static shared by all GdxTexture instances and separate from
        // CubemapTexture's; the first call needs a current GL context because it queries the
        // driver.
        if (anisotropyBuffer == null) {
            // Only element 0 of this buffer is read; on WebGL it is allocated but never filled by
            // the query.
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
    public void setOffset(final float u, final float v) {
        offsetU = u;
        offsetV = v;
    }

    @Override
    public void setScale(final float u, final float v) {
        scaleU = u;
        scaleV = v;
    }

    @Override
    public AssetRequest getSource() {
        return source;
    }

    @Override
    public void setFilter3(final TextureFilterMode minFilter, final TextureFilterMode magFilter) {
        // The descriptor keeps the converted filters so anything rendering through it sees the
        // same settings applied to the texture.
        descriptor.minFilter = toGdxFilter(minFilter);
        descriptor.magFilter = toGdxFilter(magFilter);
        ((Texture) descriptor.texture).setFilter(
                descriptor.minFilter,
                descriptor.magFilter
        );
    }

    public static Texture.TextureFilter toGdxFilter(final TextureFilterMode minFilter) {
        Texture.TextureFilter gdxFilter;
        // A null mode throws NullPointerException and unlisted modes fall back to Nearest; for
        // example LINEAR_MIPMAP_LINEAR maps to MipMapLinearLinear.
        switch (minFilter) {
            case NEAREST:
                gdxFilter = Texture.TextureFilter.Nearest;
                break;
            case NEAREST_MIPMAP_NEAREST:
                gdxFilter = Texture.TextureFilter.MipMapNearestNearest;
                break;
            case NEAREST_MIPMAP_LINEAR:
                gdxFilter = Texture.TextureFilter.MipMapNearestLinear;
                break;
            case LINEAR:
                gdxFilter = Texture.TextureFilter.Linear;
                break;
            case LINEAR_MIPMAP_NEAREST:
                gdxFilter = Texture.TextureFilter.MipMapLinearNearest;
                break;
            case LINEAR_MIPMAP_LINEAR:
                gdxFilter = Texture.TextureFilter.MipMapLinearLinear;
                break;
            default:
                gdxFilter = Texture.TextureFilter.Nearest;
                break;
        }
        return gdxFilter;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public void dispose() {
        // Textures flagged by their asset path are not disposed here.
        if (!ownsTexture) {
            ((Texture) descriptor.texture).dispose();
        }
    }

    @Override
    public Point2D getSize() {
        // Returns the size instance created as (0, 0), not a copy.
        return size;
    }

    @Override
    public void setWrap3(final TextureWrapMode u, final TextureWrapMode v) {
        ((Texture) descriptor.texture).setWrap(toGdxWrap(u), toGdxWrap(v));
        // Wrap values are stored in the descriptor and then applied to the texture, mirroring
        // setFilter3.
        descriptor.uWrap = toGdxWrap(u);
        descriptor.vWrap = toGdxWrap(v);
        ((Texture) descriptor.texture).setWrap(descriptor.uWrap, descriptor.vWrap);
    }

    @Override
    public int getHeight() {
        // Height and width come from the libGDX texture in pixels, not from the size field.
        return ((Texture) descriptor.texture).getHeight();
    }

    @Override
    public int getWidth() {
        return ((Texture) descriptor.texture).getWidth();
    }
}
