/*
 * Computes a 3x3 matrix per renderable and sends it to one uniform: mode 0 sends the normal matrix
 * of the world transform, and any other mode sends a texture rotation. One scratch Matrix3 per
 * instance is overwritten on each call, so its contents hold only until the next apply.
 */
package app.render.uniform;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.math.Matrix3;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

import core.Indexed;

import material.FloatAttributeValue;

/**
 * A uniform setter for normal matrix.
 */
public final class NormalMatrixSetter extends Indexed {
  public NormalMatrixSetter(final int i) {
    super(1);
    mode = i;
    normalMatrix = new Matrix3();
  }

  public final Matrix3 normalMatrix;
  public final int mode;

  @Override
  public final void apply(
    final InnerBaseShader shader,
    final int localLocation,
    final Renderable renderable,
    final Attributes combinedAttributes
  ) {
    switch (mode) {
      // Taking the upper-left 3x3, inverting it and transposing it keeps normals perpendicular
      // under non-uniform scale; a scale of (2, 1, 1) yields diag(0.5, 1, 1). A transform with a
      // zero scale axis cannot be inverted, and inv() throws.
      case 0:
        shader.set(
          localLocation,
          normalMatrix.set(renderable.worldTransform).inv().transpose()
        );
        break;
      default:
        // texture rotation
        final FloatAttribute textureRotation = (FloatAttributeValue) combinedAttributes.get(
          FloatAttributeValue.Rotation
        );
        // setToRotation takes degrees about the z axis, so a value of 90 turns (1, 0) into (0, 1);
        // without the attribute nothing is sent.
        if (textureRotation != null) {
          normalMatrix.setToRotation(textureRotation.value);
          shader.set(localLocation, normalMatrix);
        }
        break;
    }
  }
}
