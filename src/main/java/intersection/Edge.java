/*
 * Holds one asset path, built once at class load by ArCameraController.createModelKey from
 * "dimension.png"; the private constructor stops instances.
 */
package intersection;

import app.assets5.AssetPath;

import ar.bravotix.ArCameraController;

/** The texture of the scene dimension's floor or wall spot, loaded from the layout cache. */
public final class Edge {
  public static final AssetPath ATLAS = ArCameraController.createModelKey("dimension.png");

  private Edge() {
  }
}
