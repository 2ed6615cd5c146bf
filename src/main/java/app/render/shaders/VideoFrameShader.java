/*
 * Keeps three luminance textures, one per plane, allocated at construction. Each render uploads
 * the current frame's planes into them on units 0, 1 and 2, then draws the mesh with a fragment
 * program that converts YCbCr to RGB. The chroma planes are half width and half height, so a
 * 640x480 frame has a 640x480 Y plane and two 320x240 chroma planes. begin only stores the camera
 * and end does nothing, because the program is bound inside render, once per renderable. dispose
 * frees the program and all three textures.
 */
package app.render.shaders;

import app.scene3.EditorSession;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.ByteBuffer;

import camera.VideoFrame;

/**
 * Converts a frame held as a full-size luminance plane and two half-size chroma planes (U and V)
 * to RGB on the GPU, drawn on the renderable's mesh.
 */
public final class VideoFrameShader implements Shader {

    public final Texture yTexture;
    public final Texture uTexture;
    public final Texture vTexture;
    /**
     * The frame size used for every upload: the Y buffer is read as width*height bytes and each
     * chroma buffer as (width/2)*(height/2) bytes.
     */
    public final int width;
    public final int height;
    public final ShaderProgram program;
    /**
     * Set by the caller before rendering; render() draws nothing while it is null.
     */
    public VideoFrame frame;
    public Camera camera;

    public VideoFrameShader(int width, int height) {
        this.width = width;
        this.height = height;
        // Compiling here needs a current GL context; a compile error throws with the driver's log.
        program = new ShaderProgram(YuvFrameShader.VERTEX_SOURCE, FRAGMENT_SOURCE);
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());

        // Same orientation rule as YuvFrameShader: swapped sizes while the editor session is ready.
        if (EditorSession.isReady()) {
            yTexture = new Texture(height, width, Pixmap.Format.Intensity);
            // Integer halving rounds down, so a 641-wide frame gets 320-wide chroma textures.
            uTexture = new Texture(height / 2, width / 2, Pixmap.Format.Intensity);
            vTexture = new Texture(height / 2, width / 2, Pixmap.Format.Intensity);
        } else {
            yTexture = new Texture(width, height, Pixmap.Format.Intensity);
            uTexture = new Texture(width / 2, height / 2, Pixmap.Format.Intensity);
            vTexture = new Texture(width / 2, height / 2, Pixmap.Format.Intensity);
        }
    }

    /**
     * Binds the texture to the given unit and replaces its whole image from the plane, one
     * unsigned byte per texel in the luminance channel. It then sets linear filtering, so the
     * half-size chroma is smoothly stretched over the full-size mesh, and edge clamping, so
     * borders do not wrap.
     */
    private static void upload(Texture texture, int unit, int width, int height, ByteBuffer plane) {
        texture.bind(unit);
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_LUMINANCE, width, height, 0, GL20.GL_LUMINANCE, GL20.GL_UNSIGNED_BYTE, plane);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void init() {
    }

    @Override
    public int compareTo(Shader other) {
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        return true;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
    }

    @Override
    public void render(Renderable renderable) {
        if (frame == null)
            return;
        // glTexImage2D redefines the bound texture's storage on every call, here at width by
        // height for Y and at half that for the chroma planes.
        upload(yTexture, 0, width, height, frame.yPlane);
        upload(uTexture, 1, width / 2, height / 2, frame.uPlane);
        upload(vTexture, 2, width / 2, height / 2, frame.vPlane);

        // Bound and released per renderable, since begin does not bind the program.
        program.begin();
        // The sampler uniforms take the unit numbers the uploads used, 0 to 2.
        program.setUniformi("y_texture", 0);
        program.setUniformi("u_texture", 1);
        program.setUniformi("v_texture", 2);
        program.setUniformMatrix("u_world", renderable.worldTransform);
        program.setUniformMatrix("u_projection", camera.combined);
        // Draws the whole mesh as triangles, whatever range the mesh part describes.
        renderable.meshPart.mesh.render(program, GL20.GL_TRIANGLES);
        program.end();
    }

    @Override
    public void end() {
    }

    @Override
    public void dispose() {
        program.dispose();
        vTexture.dispose();
        uTexture.dispose();
        yTexture.dispose();
    }

    /**
     * Samples all three planes at the same coordinate, scales them back to 0..255 and centres
     * chroma on 128. For example, stored Y 128 with both chroma stored at 128 gives R=G=B=128, a
     * mid grey. Chroma stored at 228 gives Cr 100 and R = 128 + 140.2 = 268.2, which is above 255,
     * so it is clamped to 1.0 when written.
     */
    static final String FRAGMENT_SOURCE = "#ifdef GL_ES\n" +
            "precision highp float;\n" +
            "#endif\n" +
            "varying vec2 v_texCoord;\n" +
            "uniform sampler2D y_texture;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform sampler2D v_texture;\n" +
            "void main (void){\n" +
            "   float Y = texture2D(y_texture, v_texCoord).r * 255.0;\n" +
            "   float Cb = texture2D(u_texture, v_texCoord).r * 255.0 - 128.0;\n" +
            "   float Cr = texture2D(v_texture, v_texCoord).r * 255.0 - 128.0;\n" +
            "   float R = 1.402 * Cr + Y;\n" +
            "   float G = -0.344 * Cb - 0.714 * Cr + Y;\n" +
            "   float B = 1.772 * Cb + Y;\n" +
            "   gl_FragColor = vec4(R / 255.0, G / 255.0, B / 255.0, 1.0);\n" +
            "}\n";
}
