/*
 * Contract for following plane changes and added objects, resetting masking on a set of objects,
 * and releasing resources.
 */
package app.visualization.mask;

import app.ar.tracking.PlaneNode;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import detection.ChangeType;

public interface MaskRenderer {
  void onMaskChanged(PlaneNode source, ChangeType type, SceneObjects objects);

  void onObjectAdded(AccessorizedObj object);

  void updateObjects(Iterable objects);

  void dispose();
}
