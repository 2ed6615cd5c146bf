package app.render2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.IntBuffer;

/** What the GPU offers, read once from the GL context when the first shader is built. */
public final class GpuCaps {
    /** The number of texture units a fragment shader may sample. */
    public static final int textureUnits = queryTextureUnits();

    private GpuCaps() {
    }

    private static int queryTextureUnits() {
        final IntBuffer buffer = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_IMAGE_UNITS, buffer);
        return buffer.get(0);
    }
}
