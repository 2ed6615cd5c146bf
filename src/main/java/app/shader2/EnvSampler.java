/*
 * Reads the scene from the renderable's userData, so every renderable drawn with this setter must
 * carry a RenderableUserData, or the cast throws ClassCastException.
 */
package app.shader2;

import app.render2.RenderableUserData;
import attachment.CubemapDescriptor;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;
import core.Indexed;
import texture.CubemapTexture;

/**
 * Sets one environment light level of the renderable's scene: its cube texture (kind 0), its
 * offset (kind 1) or its coefficient (kind 2).
 */
public final class EnvSampler extends Indexed {
  public final int kind;

  public EnvSampler(final int index, final int kind) {
    super(index);
    this.kind = kind;
  }

  @Override
  public final void apply(final InnerBaseShader shader, final int location,
      final Renderable renderable, final Attributes attributes) {
    final RenderableUserData userData = (RenderableUserData) renderable.userData;
    // kind, fixed at construction, picks which list of the scene is read; index, kept by Indexed,
    // picks the entry in it.
    switch (kind) {
      case 0:
        final CubemapTexture texture = (CubemapTexture) userData.scene.objects.get(index);
        // Binds the cube texture's descriptor through the shader context's TextureBinder and sets
        // the sampler uniform to the texture unit that bind returns.
        shader.set(location, shader.context.textureBinder.bind(texture.descriptor));
        break;
      case 1:
        shader.set(location, ((CubemapDescriptor) userData.scene.levels.get(index)).offset);
        break;
      // Every kind other than 0 or 1 lands here, so kind 2 and any larger value set the
      // coefficient.
      default:
        shader.set(location, ((CubemapDescriptor) userData.scene.levels.get(index)).coefficient);
        break;
    }
  }
}
