/*
 * Wraps a LambertShader built for the given renderable and config; calls are forwarded unchanged.
 */
package shaderimpl;

import app.shader2.LambertShader;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;

/** Stand-in: the shader of lit (LAMBERT) materials; draws with the existing {@link LambertShader}. */
public final class LitShader extends DelegatingShader {
    public LitShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new LambertShader(renderable, config, null));
    }
}
