/*
 * Pairs the four per-object transform uniforms with static setters. u_worldTrans gets the world
 * transform through kind 21, and u_viewWorldTrans and u_projViewWorldTrans get the camera's view
 * and combined matrices multiplied by it. u_normalMatrix gets the world transform's
 * inverse-transpose, and UniformRegistrar group 2 registers exactly these four pairs.
 */
package app.render.uniform;

import core.Uniform;

/**
 * Global Uniforms for all shaders.
 */
public abstract class GlobalUniforms {

  public static final Uniform worldTransform = new Uniform(
    "u_worldTrans"
  );

  public static final Uniform viewWorldTransform = new Uniform(
    "u_viewWorldTrans"
  );

  public static final Uniform projViewWorldTransform = new Uniform(
    "u_projViewWorldTrans"
  );

  public static final Uniform normalMatrixName = new Uniform(
    "u_normalMatrix"
  );

  // Setters for the global uniforms.

  public static final AttributeUniformSetter worldTransformSetter = new AttributeUniformSetter(
    21
  );

  public static final MatrixUniformSetter viewWorldSetter = new MatrixUniformSetter(
    0
  );

  public static final MatrixUniformSetter projViewWorldSetter = new MatrixUniformSetter(
    1
  );

  public static final NormalMatrixSetter normalMatrixSetter = new NormalMatrixSetter(
    0
  );
}
