/*
 * Wraps a MatrixSource shader made from the renderable and config; all calls pass straight
 * through.
 */
package shaderimpl;

import app.shader2.MatrixSource;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;

/** Stand-in: the PBR shader; draws with the existing {@link MatrixSource}. */
public final class PbrShader extends DelegatingShader {
    public PbrShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new MatrixSource(renderable, config, null));
    }
}
