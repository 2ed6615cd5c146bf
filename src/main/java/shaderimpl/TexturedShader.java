package shaderimpl;

import app.shader2.DefaultShader;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;

/** Stand-in: the shader of textured materials (DefaultShader has the texture defines); draws with the existing {@link DefaultShader}. */
public final class TexturedShader extends DelegatingShader {
    public TexturedShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new DefaultShader(renderable, config, null));
    }
}
