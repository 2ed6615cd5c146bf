/*
 * Forwards scene and mode notifications to a MapController, with kind choosing the handling: kind
 * 0 takes a LinkMap and passes each of its keys to the controller's pendingTask, kinds 1 and 2
 * take a SubComponentObj and pass its root parent, and any other kind treats the value as a
 * ModeEvent for MapController.dispatchUpdate. Kinds 0 to 2 do nothing while the controller is
 * inactive, and MapController's constructor registers one listener of each kind.
 */
package app.map.selection;

import app.events.SelectionObserver;

import java.util.Iterator;
import java.util.Set;

import app.events.ModeEvent;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import app.scene2.LinkMap;

public final class CacheUpdateListener implements SelectionObserver {

  // selects which scene event this listener handles
  public final int kind;
  public final MapController controller;

  public CacheUpdateListener(MapController controller, int kind) {
    this.kind = kind;
    this.controller = controller;
  }

  @Override
  public final void onUpdate(Object value) {
    switch (this.kind) {
      case 0:
        LinkMap links = (LinkMap) value;
        if (this.controller.active) {

          Set<AccessorizedObj> keys = links.keySet();
          final Iterator<?> iterator = keys.iterator();

          while (iterator.hasNext()) {
            this.controller.pendingTask.t((AccessorizedObj) iterator.next());
          }
        }
        break;
      case 1:
        SubComponentObj changed = (SubComponentObj) value;
        if (this.controller.active) {

          AccessorizedObj changedRoot = changed.getRootParent();
          this.controller.pendingTask.t(changedRoot);
        }
        break;
      case 2:
        SubComponentObj resized = (SubComponentObj) value;
        if (this.controller.active) {

          AccessorizedObj resizedRoot = resized.getRootParent();
          this.controller.pendingTask.t(resizedRoot);
        }
        break;
      // Mode events reach the controller whether or not it is active.
      default:
        MapController.dispatchUpdate(this.controller, (ModeEvent) value);
    }
  }
}
