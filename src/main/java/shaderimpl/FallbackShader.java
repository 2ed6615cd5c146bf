/*
 * Draws with a DefaultShader made for the renderable it is constructed with, and every call is
 * forwarded unchanged.
 */
package shaderimpl;

import app.shader2.DefaultShader;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;

/** Stand-in: the shader of material kinds without their own; draws with the existing {@link DefaultShader}. */
public final class FallbackShader extends DelegatingShader {
    public FallbackShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new DefaultShader(renderable, config, null));
    }
}
