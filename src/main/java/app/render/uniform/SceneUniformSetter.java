/*
 * The kind fixed at construction picks which value apply writes to the given uniform location on
 * each call. Every value except the screen size and the light comes from the shader's current
 * camera, so each call reflects the camera as it is at draw time.
 */
package app.render.uniform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Vector3;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

import app.scene3.EditorSession;

import core.Indexed;

import vector.Vector32;

/**
 * A single Uniform Setter for the scene uniforms, read from the shader's camera: 0 projection,
 * 1 view, 2 projection-view, 3 camera position, 4 direction, 5 up, 6 right, 7 screen size and
 * 8 the session's light direction.
 */
public final class SceneUniformSetter extends Indexed {

  public final int kind;
  /** Scratch vector of the camera's right axis. */
  public final Vector3 right = new Vector3();

  public SceneUniformSetter(final int i) {
    super(1);
    kind = i;
  }

  @Override
  public final void apply(
    final InnerBaseShader shader,
    final int localLocation,
    final Renderable renderable,
    final Attributes combinedAttributes
  ) {
    final Camera camera = shader.camera;
    switch (kind) {
      case 0:
        shader.set(localLocation, camera.projection);
        break;
      case 1:
        shader.set(localLocation, camera.view);
        break;
      case 2:
        shader.set(localLocation, camera.combined);
        break;
      case 3:
        shader.set(localLocation, camera.position.x, camera.position.y, camera.position.z,
          1.1881f / (camera.far * camera.far));
        break;
      case 4:
        shader.set(localLocation, camera.direction);
        break;
      case 5:
        shader.set(localLocation, camera.up);
        break;
      case 6:
        // Direction crossed with up and normalised, written into the reused scratch vector so no
        // vector is allocated per call; direction (0,0,-1) with up (0,1,0) gives (1,0,0).
        shader.set(localLocation, right.set(camera.direction).crs(camera.up).nor());
        break;
      case 7:
        // Back-buffer pixels, which on high-density screens can differ from the logical size.
        shader.set(localLocation, (float) Gdx.graphics.getBackBufferWidth(),
          (float) Gdx.graphics.getBackBufferHeight());
        break;
      default:
        // Every kind other than 0 to 7 lands here, 8 included, and sends the three components of
        // the session's ambientColor vector.
        final Vector32 light = EditorSession.getInstance().ambientColor;
        shader.set(localLocation, light.x, light.y, light.z);
        break;
    }
  }
}
