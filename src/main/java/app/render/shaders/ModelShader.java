/*
 * Implements libgdx's Shader contract with one program, built from YuvFrameShader's vertex source
 * and a fragment source that outputs the texel unchanged. begin binds the program and sets the
 * camera's combined matrix once per batch. render sets the texture unit and world matrix for each
 * renderable and draws its mesh part, and end unbinds the program. compareTo returns 0 and
 * canRender returns true, so it accepts every renderable and gives no ordering among shaders.
 */
package app.render.shaders;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Draws the renderable's mesh with its material's diffuse texture, unlit.
 */
public final class ModelShader implements Shader {

    public final ShaderProgram program;
    /**
     * Kept from begin for render, which needs the context's texture binder.
     */
    public Camera camera;
    public RenderContext context;

    public ModelShader() {
        // Compiling here needs a current GL context; a compile error throws with the driver's log.
        program = new ShaderProgram(YuvFrameShader.VERTEX_SOURCE, FRAGMENT_SOURCE);
        if (!program.isCompiled())
            throw new GdxRuntimeException(program.getLog());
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
        this.context = context;
        program.begin();
        // Set once per begin, so every renderable drawn in the batch shares this camera's matrix.
        program.setUniformMatrix("u_projection", camera.combined);
    }

    @Override
    public void render(Renderable renderable) {
        // A material without a diffuse texture draws nothing.
        final TextureAttribute diffuse = (TextureAttribute) renderable.material.get(TextureAttribute.Diffuse);
        if (diffuse == null)
            return;
        // The binder returns the unit it bound the texture to, which is the value the sampler
        // uniform needs.
        program.setUniformi("u_texture", context.textureBinder.bind(diffuse.textureDescription));
        program.setUniformMatrix("u_world", renderable.worldTransform);
        // The mesh part draws only its own range of the mesh, with its own primitive type.
        renderable.meshPart.render(program);
    }

    @Override
    public void end() {
        program.end();
    }

    @Override
    public void dispose() {
        program.dispose();
    }

    /**
     * No lighting term: each fragment is exactly the sampled diffuse texel, alpha included.
     */
    static final String FRAGMENT_SOURCE = "#ifdef GL_ES\n" +
            "precision highp float;\n" +
            "#endif\n" +
            "varying vec2 v_texCoord;\n" +
            "uniform sampler2D u_texture;\n" +
            "void main (void){\n" +
            "   gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
            "}\n";
}
