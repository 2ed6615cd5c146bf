/*
 * Draws each renderable as a textured fan into the depth buffer only, using maskTexture to cut out
 * pixels. The program is compiled in the constructor; begin, render and end draw only while
 * maskTexture is set, so leaving it null turns the pass into a no-op. begin switches color writes
 * off and end switches them back on, so the two must be paired.
 */
package render.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Shader that writes depth only, where the red channel of the mask texture is at most 0.5.
 */
public final class MaskShader implements Shader {
    public ShaderProgram maskProgram;
    public Texture      maskTexture;

    public MaskShader() {
        // The vertex stage copies a_position to gl_Position with no matrix, so meshes must already
        // be in clip space; the camera passed to begin is not used.
        String vertexShader = "#ifdef GL_ES                                                                       \n"
                + "precision highp float;                                                             \n"
                + "#endif                                                                             \n"
                + "attribute vec4 a_position;                                                         \n"
                + "attribute vec2 a_texCoord0;                                                        \n"
                + "varying vec2 v_texCoords;                                                          \n"
                + "void main() {                                                                      \n"
                + "    v_texCoords = a_texCoord0;                                                     \n"
                + "    gl_Position = a_position;                                        \n"
                + "}                                                                                  \n";
        // Pixels whose red value is above 0.5 are discarded and write no depth: red 0.3 passes and
        // writes depth, red 0.7 is dropped. The white color it outputs is masked off by begin.
        String fragmentShader = "#ifdef GL_ES                                                                       \n"
                + "precision highp float;                                                             \n"
                + "#endif                                                                             \n"
                + "varying vec2 v_texCoords;                                                          \n"
                + "uniform sampler2D u_texture;                                                       \n"
                + "void main() {                                                                      \n"
                + "        vec3 color = texture2D(u_texture, v_texCoords).rgb;                        \n"
                + "        if (color.x > 0.5)                                                         \n"
                + "            discard;                                                               \n"
                + "        else                                                                       \n"
                + "            gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);                               \n"
                + "}                                                                                  \n";
        maskProgram = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile throws with the GLSL log instead of leaving an unusable program.
        if (!maskProgram.isCompiled()) {
            throw new GdxRuntimeException(maskProgram.getLog());
        }
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean canRender(final Renderable instance) {
        // Every renderable is accepted, and compareTo ranks all shaders as equal.
        return true;
    }

    @Override public final int compareTo(final Shader other) {
        return 0;
    }

    @Override
    public final void begin(final Camera camera, final RenderContext context) {
        // Nothing is bound when there is no mask texture, matching the checks in render and end.
        if (maskTexture != null) {
            maskProgram.begin();

            // color writes off: only depth is written
            Gdx.gl20.glColorMask(false, false, false, false);
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        }

    }

    @Override
    public final void render(final Renderable renderable) {
        if (maskTexture != null) {
            // The texture goes to unit 0, the unit the u_texture sampler is pointed at.
            maskTexture.bind(0);
            maskProgram.setUniformi("u_texture", 0);
            // The mesh is drawn as a triangle fan regardless of the primitive type stored in its
            // mesh part.
            renderable.meshPart.mesh.render(maskProgram, GL20.GL_TRIANGLE_FAN);
        }
    }

    @Override
    public final void end() {
        if (maskTexture != null) {
            maskProgram.end();
            Gdx.gl20.glColorMask(true, true, true, true);
        }
    }

    @Override
    public final void dispose() {
        if (maskProgram != null) {
            maskProgram.dispose();
        }
        maskProgram = null;
    }
}
