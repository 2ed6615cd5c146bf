/*
 * Adapts one CameraManipulator to the Task2 interface. The routeIndex fixed at construction picks
 * which of two static manipulator callbacks run invokes.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import tasks.Task2;

public final class CameraManipulatorAction
    implements Task2 {
  public final CameraManipulator manipulator;
  public final int routeIndex;

  public CameraManipulatorAction(final CameraManipulator manipulator, final int routeIndex) {
    this.manipulator = manipulator;
    this.routeIndex = routeIndex;
  }

  @Override
  public void run() {
    switch (routeIndex) {
      case 0:
        CameraManipulator.updateTrackball(manipulator);
        return;
      // Every index other than 0, negative values included, falls through to disposeTrackball.
      default:
        CameraManipulator.disposeTrackball(manipulator);
    }
  }
}
