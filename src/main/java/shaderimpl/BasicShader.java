/*
 * Wraps a DefaultShader built for the renderable and config it is constructed with; every Shader
 * call reaches it through DelegatingShader.
 */
package shaderimpl;

import app.shader2.DefaultShader;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;

/** Stand-in: the shader of plain (DEFAULT) materials; draws with the existing {@link DefaultShader}. */
public final class BasicShader extends DelegatingShader {
    public BasicShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new DefaultShader(renderable, config, null));
    }
}
