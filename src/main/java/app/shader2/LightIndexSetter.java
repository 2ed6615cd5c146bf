/*
 * Looks up scene.transforms at the index Indexed keeps and sets it as a matrix uniform; the
 * renderable's userData must be a RenderableUserData and the entry a Matrix4, or the casts throw
 * ClassCastException.
 */
package app.shader2;

import app.render2.RenderableUserData;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Matrix4;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;
import core.Indexed;

/** Sets one of the three diffuse spherical harmonics matrices of the renderable's scene. */
public final class LightIndexSetter extends Indexed {

  public LightIndexSetter(final int index) {
    super(index);
  }

  @Override
  public final void apply(final InnerBaseShader shader, final int location,
      final Renderable renderable, final Attributes attributes) {
    final RenderableUserData userData = (RenderableUserData) renderable.userData;
    shader.set(location, (Matrix4) userData.scene.transforms.get(index));
  }
}
