/*
 * MaskRenderer whose every method does nothing; MaskRendererFactory returns one for each app type
 * other than FLOORING_APP, so those apps receive the same calls with no effect.
 */
package app.visualization.mask;

import app.ar.tracking.PlaneNode;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import detection.ChangeType;

public final class NoOpMaskRenderer implements MaskRenderer {
  @Override
  public void onMaskChanged(PlaneNode source, ChangeType type, SceneObjects objects) {
  }

  @Override
  public void onObjectAdded(AccessorizedObj object) {
  }

  @Override
  public void updateObjects(Iterable objects) {
  }

  @Override
  public void dispose() {
  }
}
