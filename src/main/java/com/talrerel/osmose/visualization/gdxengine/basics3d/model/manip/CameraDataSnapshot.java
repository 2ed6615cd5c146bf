/*
 * Captures a camera's position, direction and up vector, plus a given center, by copying them once
 * at construction into four vectors it owns. The getters hand out those same vectors, so changing
 * a returned vector changes the snapshot.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import app.render2.CameraAdapter;
import vector.Vector32;
import cameras.Renderable2;

class CameraDataSnapshot {
  private final Vector32 camPos = new Vector32(0, 0, 0);
  private final Vector32 camDir = new Vector32(0, 0, 0);
  private final Vector32 camUp = new Vector32(0, 0, 0);
  private final Vector32 camCenter = new Vector32(0, 0, 0);

  public CameraDataSnapshot(final Renderable2 cam, final Vector32 center) {
    set(cam, center);
  }

  private void set(final Renderable2 cam, final Vector32 center) {
    camCenter.set(center);
    // cam must be a CameraAdapter, or the cast throws ClassCastException.
    final CameraAdapter adapter = (CameraAdapter) cam;
    camPos.set(adapter.getPosition());
    camDir.set(adapter.getDirection());
    camUp.set(adapter.getUp());
  }

  public Vector32 getCamCenter() {
    return camCenter;
  }

  public Vector32 getCamDir() {
    return camDir;
  }

  public Vector32 getCamPos() {
    return camPos;
  }

  public Vector32 getCamUp() {
    return camUp;
  }
}
