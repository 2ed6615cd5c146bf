/*
 * Forwards untyped SelectionObserver events to one of five static SceneScaleHandler callbacks. The
 * callback is chosen by the routeIndex given at construction, and the event is cast to that
 * callback's parameter type.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import app.events.SelectionObserver;
import app.scene2.LinkMap;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

public final class SceneScaleHandlerListener
    implements SelectionObserver {
  public final SceneScaleHandler handler;
  public final int routeIndex;

  public SceneScaleHandlerListener(final SceneScaleHandler handler, final int routeIndex) {
    this.handler = handler;
    this.routeIndex = routeIndex;
  }

  @Override
  public void onUpdate(Object event) {
    // The cast follows the index: 0 and 1 take an AccessorizedObj, 2 a LinkMap, and 3 a
    // SubComponentObj. A mismatched source throws ClassCastException.
    switch (routeIndex) {
      case 0:
        SceneScaleHandler.onTargetChanged(handler, (AccessorizedObj) event);
        return;
      case 1:
        SceneScaleHandler.onSceneBoundsChanged(handler, (AccessorizedObj) event);
        return;
      case 2:
        SceneScaleHandler.onContentChanged(handler, (LinkMap) event);
        return;
      case 3:
        SceneScaleHandler.onModelAdded(handler, (SubComponentObj) event);
        return;
      // Index 4 and every unmatched value, negative ones too, reach onModelChanged with a
      // SubComponentObj.
      default:
        SceneScaleHandler.onModelChanged(handler, (SubComponentObj) event);
    }
  }
}
