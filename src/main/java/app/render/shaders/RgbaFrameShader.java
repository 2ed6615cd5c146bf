/*
 * Shows a full RGBA image as a screen-filling sprite. Callers put pixels in the public frame
 * field, and each render call uploads them into one texture and draws it with a private
 * SpriteBatch stretched over the back buffer. The constructor throws GdxRuntimeException with the
 * compile log if the program fails to compile. dispose frees the batch, the program and the
 * texture together.
 */
package app.render.shaders;

import app.scene3.EditorSession;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import texture.ImageData;

public final class RgbaFrameShader implements Shader {

    public final SpriteBatch batch;
    public Sprite sprite;
    public final ShaderProgram program;
    public Texture texture;
    /**
     * Read on every render call for its pixels, width and height. Its size may differ from the
     * constructor's because each upload re-specifies the texture storage.
     */
    public ImageData frame;

    public RgbaFrameShader(int width, int height) {
        program = new ShaderProgram(VERTEX_SOURCE, FRAGMENT_SOURCE);
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());

        // With a ready editor session, width and height are swapped, so 640x480 becomes a texture
        // 480 wide and 640 high. The sprite takes its initial size from this texture.
        if (EditorSession.isReady())
            this.texture = new Texture(height, width, Pixmap.Format.RGBA8888);
        else
            texture = new Texture(width, height, Pixmap.Format.RGBA8888);
        sprite = new Sprite(texture);
        batch = new SpriteBatch();
    }

    @Override
    public void init() {

    }

    @Override
    public int compareTo(Shader other) {
        // Returns 1 for every comparison, whatever the other shader is.
        return 1;
    }

    @Override
    public boolean canRender(Renderable instance) {
        // Accepts any renderable. render draws only the sprite and does not read the renderable's
        // mesh or transform.
        return true;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
    }

    @Override
    public void render(Renderable renderable) {

        // Without a frame the method returns before clearing, so the color buffer keeps whatever
        // it already held.
        if (frame == null)
            return;
        // Clears to opaque black first. Because the batch blends by default, frame pixels with
        // alpha below 1 mix with that black.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Binding to unit 0 makes the upload and the parameter calls below act on this texture.
        // The upload reallocates its storage at the frame's size on every call.
        texture.bind(0);
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, frame.width, frame.height, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, frame.pixels);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
        Gdx.gl.glTexParameterf(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);

        sprite.setPosition(0, 0);
        // The sprite size and the batch projection both use back-buffer pixels, so the image
        // always fills the framebuffer. For example, a 640x480 frame on a 1920x1080 buffer is
        // scaled by 3 horizontally and 2.25 vertically.
        sprite.setSize(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        batch.begin();
        sprite.draw(batch);
        batch.end();

    }

    @Override
    public void end() {

    }

    @Override
    public void dispose() {
        batch.dispose();
        program.dispose();
        texture.dispose();
    }

    /**
     * Vertex stage: the position is transformed by u_world and then u_projection, and a_texCoord0
     * is passed on as v_texCoord.
     */
    private final static String VERTEX_SOURCE = "#ifdef GL_ES                                                                       \n" +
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
     * Fragment stage: writes the texel sampled from u_rgba_texture at the interpolated coordinate,
     * unchanged.
     */
    private final static String FRAGMENT_SOURCE = "#ifdef GL_ES                                       \n" +
            "precision highp float;                             \n" +
            "#endif                                             \n" +
            "varying vec2 v_texCoord;                           \n" +
            "uniform sampler2D u_rgba_texture;                       \n" +
            "void main (void){                                  \n" +
            "   vec4 textureColor = texture2D(u_rgba_texture, v_texCoord);                                  \n" +
            "   gl_FragColor = textureColor;//vec4(1.0,0.0,0.0,1.0);                   \n" +
            "}                                                  \n";
}
