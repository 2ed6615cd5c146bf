/*
 * Forwards each libGDX Shader call to the wrapped shader without adding any state of its own.
 * init, begin, render, end and dispose therefore keep the wrapped shader's order and rules.
 */
package shaderimpl;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

/** Stand-in base of the provider's shaders: each hands every call on to an existing shader class. */
abstract class DelegatingShader implements Shader {
    final Shader shader;

    DelegatingShader(Shader shader) {
        this.shader = shader;
    }

    @Override public void init() { shader.init(); }

    /**
     * Unwraps the other side, so two wrappers are ranked by their inner shaders rather than the
     * inner shader being handed a wrapper.
     */
    @Override public int compareTo(Shader other) {
        return shader.compareTo(other instanceof DelegatingShader ? ((DelegatingShader) other).shader : other);
    }

    @Override public boolean canRender(Renderable renderable) { return shader.canRender(renderable); }

    @Override public void begin(Camera camera, RenderContext context) { shader.begin(camera, context); }

    @Override public void render(Renderable renderable) { shader.render(renderable); }

    @Override public void end() { shader.end(); }

    @Override public void dispose() { shader.dispose(); }
}
