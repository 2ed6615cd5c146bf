package app.render.uniform;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Matrix4;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

import app.render2.RenderableUserData;

import core.Indexed;

import app.shader2.MatrixSource;

/**
 * A single Uniform Setter for basic shader uniforms, based on Matrix4.
 */
public final class MatrixUniformSetter extends Indexed {

  // 0: view-world matrix, 1: projection-view-world matrix, otherwise the texture from the renderable's user data.
  public final int mode;
  /**
   * Typed as Object because it holds a Matrix4 scratch buffer or a MatrixSource depending on the
   * constructor.
   */
  public final Object matrix;

  /**
   * Modes 0 and 1 reuse one Matrix4 per setter, so a setter shared between threads would mix
   * results.
   */
  public MatrixUniformSetter(final int i) {
    super(1);
    mode = i;
    matrix = new Matrix4();
  }

  /**
   * Mode is fixed to 2, so a source-built setter always takes the texture branch and never reads
   * the source.
   */
  public MatrixUniformSetter(final MatrixSource source) {
    super(1);
    this.mode = 2;
    matrix = source;
  }

  @Override
  public final void apply(
    final InnerBaseShader shader,
    final int localLocation,
    final Renderable renderable,
    final Attributes combinedAttributes
  ) {
    switch (mode) {
      case 0:
        // Computes view times world into the scratch matrix on each call; the camera must be set
        // before apply.
        shader.set(
          localLocation,
          ((Matrix4) matrix)
            .set(shader.camera.view)
            .mul(renderable.worldTransform)
        );
        break;
      case 1:
        shader.set(
          localLocation,
          ((Matrix4) matrix)
            .set(shader.camera.combined)
            .mul(renderable.worldTransform)
        );
        break;
      default:
        // Requires userData to be a RenderableUserData with a scene, whose LUT texture is bound;
        // otherwise the cast or the field access throws.
        final RenderableUserData userData = (RenderableUserData) renderable.userData;
        shader.set(
          localLocation,
          shader.context.textureBinder.bind(
            userData.scene.environment.descriptor.texture
          )
        );
        break;
    }
  }
}
