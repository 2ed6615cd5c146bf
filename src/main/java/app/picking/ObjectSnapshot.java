/*
 * Captures an InfoPoint's name and its root parent's id as fixed values at construction.
 */
package app.picking;

import app.visualization.objects.InfoPoint;

public final class ObjectSnapshot {
  public final String name;
  public final long rootId;

  public ObjectSnapshot(InfoPoint point) {
    this.name = point.getName();
    this.rootId = point.getRootParent().id;
    point.getPosition();
    point.getRotation();
  }
}
