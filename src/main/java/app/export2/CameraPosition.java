/*
 * Immutable value for one batch camera: all four fields are public and final, and fovFactor is a
 * boxed Integer so that it can be null.
 */
package app.export2;

import app.camera.CameraPose;

/**
 * One camera of a batch: its key (to tell the shots of one product apart), where it stands, its
 * field of view factor and the location it targets (both null when the batch leaves them out).
 */
public final class CameraPosition {
  public final String key;
  public final CameraPose transform;
  public final Integer fovFactor;
  public final String targetedLocation;

  public CameraPosition(String key, CameraPose transform, Integer fovFactor, String targetedLocation) {
    this.key = key;
    this.transform = transform;
    this.fovFactor = fovFactor;
    this.targetedLocation = targetedLocation;
  }
}
