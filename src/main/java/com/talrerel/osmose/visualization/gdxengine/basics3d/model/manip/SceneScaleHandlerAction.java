/*
 * Wraps a SceneScaleHandler as a Task2 whose run refreshes the handler through update.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import tasks.Task2;

public final class SceneScaleHandlerAction
    implements Task2 {
  public final SceneScaleHandler handler;
  public final int routeIndex;

  public SceneScaleHandlerAction(final SceneScaleHandler handler, final int routeIndex) {
    this.handler = handler;
    this.routeIndex = routeIndex;
  }

  @Override
  public void run() {
    // Every routeIndex value ends in the same update call, so the index never changes what run
    // does.
    switch (routeIndex) {
      case 0:
        handler.update();
        return;
      default:
        handler.update();
    }
  }
}
