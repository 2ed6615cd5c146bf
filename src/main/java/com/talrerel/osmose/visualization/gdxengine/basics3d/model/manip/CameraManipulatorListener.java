/*
 * Forwards untyped SelectionObserver events to one of three static CameraManipulator handlers. The
 * handler is picked by the routeIndex fixed at construction, and the event is cast to the type
 * that handler takes.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import app.events.SelectionObserver;
import input.ScrollEvent;
import app.editor.layout.TouchEvent;
import app.events.ModeEvent;

public final class CameraManipulatorListener
    implements SelectionObserver {
  public final CameraManipulator manipulator;
  public final int routeIndex;

  public CameraManipulatorListener(final CameraManipulator manipulator, final int routeIndex) {
    this.manipulator = manipulator;
    this.routeIndex = routeIndex;
  }

  @Override
  public void onUpdate(Object event) {
    // The cast must match the source the listener is registered on: index 0 expects a ModeEvent
    // and 1 a ScrollEvent. Any other event type throws ClassCastException at dispatch.
    switch (routeIndex) {
      case 0:
        CameraManipulator.handleScreenshotUpdate(manipulator, (ModeEvent) event);
        return;
      case 1:
        CameraManipulator.notifyManipulationStarted(manipulator, (ScrollEvent) event);
        return;
      // Index 2 and every out-of-range value land here and need a TouchEvent.
      default:
        CameraManipulator.notifyManipulationChanged(manipulator, (TouchEvent) event);
    }
  }
}
