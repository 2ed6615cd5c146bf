/*
 * Draws a video frame on a mesh, converting a full-size luma plane and a half-size interleaved
 * chroma plane to RGB on the GPU. begin must run before render, because render uses the combined
 * matrix of the camera that begin stores. render uploads both planes from the public frame field
 * and then draws the renderable's mesh with this program. Nothing is drawn while frame is null.
 */
package app.render.shaders;

import app.scene3.EditorSession;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import camera.VideoFrame;

public final class YuvFrameShader implements Shader {

    public final Texture yTexture;
    public final Texture uvTexture;
    /**
     * This is the luma size used for every upload. The chroma plane is width / 2 by height / 2
     * with integer division, so 1280x720 gives 640x360 and an odd width of 641 gives 320.
     */
    public final int width;
    public final int height;
    public final ShaderProgram program;
    /**
     * Set by the caller. render reads yPlane and uvPlane from it on each call, so the next draw
     * uses whichever frame is assigned.
     */
    public VideoFrame frame;
    public Camera camera;

    public YuvFrameShader(int width, int height) {
        this.width = width;
        this.height = height;
        program = new ShaderProgram(VERTEX_SOURCE, FRAGMENT_SOURCE);
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());

        // With a ready editor session both textures are allocated with dimensions swapped, so
        // 1280x720 gives a 720x1280 luma texture and a 360x640 chroma texture. render re-specifies
        // the storage with the unswapped sizes on every upload.
        if (EditorSession.isReady()) {
            yTexture = new Texture(height, width, Pixmap.Format.Intensity);
            uvTexture = new Texture(height / 2, width / 2, Pixmap.Format.LuminanceAlpha);
        } else {
            yTexture = new Texture(width, height, Pixmap.Format.Intensity);
            uvTexture = new Texture(width / 2, height / 2, Pixmap.Format.LuminanceAlpha);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public int compareTo(Shader other) {
        // Returns 0 for every comparison, whatever the other shader is.
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        return true;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        // Stored for render. Calling render on a non-null frame before any begin fails on the null
        // camera.
        this.camera = camera;
    }

    @Override
    public void render(Renderable renderable) {

        if (frame == null)
            return;

        // Unit 0 receives the luma plane at one unsigned byte per texel. The shader reads it
        // through y_texture, which is set to 0 below.
        yTexture.bind(0);
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_LUMINANCE, width, height, 0, GL20.GL_LUMINANCE, GL20.GL_UNSIGNED_BYTE, frame.yPlane);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);
        uvTexture.bind(1);
        // Unit 1 receives the chroma plane at two bytes per texel. Luminance-alpha puts the first
        // byte of each pair in r, g and b and the second in a, which the fragment stage reads as
        // Cb and Cr. A 640x360 plane therefore needs 460800 bytes.
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0, GL20.GL_LUMINANCE_ALPHA, GL20.GL_UNSIGNED_BYTE, frame.uvPlane);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);

        // The sampler unit numbers must match the bind calls above. u_world comes from the
        // renderable and u_projection from the camera stored by begin.
        program.begin();
        program.setUniformi("y_texture", 0);
        program.setUniformi("uv_texture", 1);
        program.setUniformMatrix("u_world", renderable.worldTransform);
        program.setUniformMatrix("u_projection", camera.combined);

        final Mesh mesh = renderable.meshPart.mesh;
        mesh.render(program, GL20.GL_TRIANGLES);
        program.end();
    }

    @Override
    public void end() {

    }

    @Override
    public void dispose() {
        program.dispose();
        uvTexture.dispose();
        yTexture.dispose();
    }

    /**
     * Vertex stage: the position is transformed by u_world and then u_projection, and a_texCoord0
     * is passed on as v_texCoord.
     */
    final static String VERTEX_SOURCE = "#ifdef GL_ES                                                                       \n" +
            "    precision highp float;                                                         \n" +
            "#endif                                                                             \n" +
            "attribute vec3 a_position;                                                         \n" +
            "attribute vec3 a_normal;                                                           \n" +
            "attribute vec3 a_tangent;                                                          \n" +
            "attribute vec2 a_texCoord0;                                                        \n" +
            "attribute vec2 a_texCoord1;                                                        \n" +
            "attribute vec2 a_texCoord2;                                                        \n" +
            "attribute vec2 a_texCoord3;                                                        \n" +
            "attribute vec2 a_texCoord4;                                                        \n" +
            "attribute vec2 a_texCoord5;                                                        \n" +
            "attribute vec2 a_texCoord6;                                                        \n" +
            "attribute vec2 a_texCoord7;                                                        \n" +
            "attribute vec2 a_texCoord8;                                                        \n" +
            "attribute vec2 a_texCoord9;                                                        \n" +
            "attribute vec4 a_color;                                                \n" +
            "varying vec2 v_texCoord;                                               \n" +
            "uniform mat4 u_world;                                                  \n" +
            "uniform mat4 u_projection;                                             \n" +
            "void main() {                                                          \n" +
            "    vec4 worldPos = u_world * vec4(a_position, 1.0);                   \n" +
            "    v_texCoord = a_texCoord0;                                          \n" +
            "    gl_Position = u_projection * worldPos;                             \n" +
            "}";

    /**
     * Fragment stage: both planes are sampled at the same coordinate, so the half-size chroma
     * texture is stretched over the whole image. Luma 128 with both chroma bytes at 128 gives Cb =
     * Cr = 0 and R = G = B = 128, a mid grey. Luma 100 with a Cr byte of 178 (Cr = 50) and Cb = 0
     * gives R = 170.1, G = 64.3 and B = 100.
     */
    final static String FRAGMENT_SOURCE = "#ifdef GL_ES                                       \n" +
            "precision highp float;                             \n" +
            "#endif                                             \n" +
            "varying vec2 v_texCoord;                           \n" +
            "uniform sampler2D y_texture;                       \n" +
            "uniform sampler2D uv_texture;                       \n" +
            "void main (void){                                  \n" +
            "   vec4 Y_planeColor = texture2D(y_texture, v_texCoord);         \n" +
            "   vec4 CbCr_planeColor = texture2D(uv_texture, v_texCoord);         \n" +
            "   float Cb, Cr, Y;                                \n" +
            "   float R ,G, B;                                  \n" +
            "   Y = Y_planeColor.r * 255.0;                     \n" +
            "   Cb = CbCr_planeColor.r * 255.0 - 128.0;         \n" +
            "   Cr = CbCr_planeColor.a * 255.0 - 128.0;         \n" +
            "   R = 1.402 * Cr + Y;                              \n" +
            "   G = -0.344 * Cb - 0.714 * Cr + Y;                \n" +
            "   B = 1.772 * Cb + Y;                             \n" +
            "   vec4 videoColor = vec4(R / 255.0, G / 255.0, B / 255.0, 1.0); \n" +
            "   gl_FragColor = videoColor;                      \n" +
            "}                                                  \n";
}
