/*
 * Serializable record of a ConfigPoint: label array, child names, parent and root ids, the
 * exclusive flag of its point data, and a ToolMode. The first constructor wraps one label, starts
 * with an empty child list and uses ToolMode.SHADE; the second shares the point's anchorIds and
 * anchorNames objects and takes the mode from the caller.
 */
package app.picking;

import app.scene4.SubComponentObj;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;

import java.io.Serializable;
import java.util.List;

public final class SerializedObj implements Serializable {
  public final InnerArray label;
  public final List<String> children;
  public final long parentId;
  public final long rootId;
  public final boolean shaded;
  public final ToolMode shadeMode;

  public SerializedObj(String label, ConfigPoint configPoint) {
    this.label = new InnerArray(label);
    this.children = new InnerArray();
    configPoint.getName();
    // parentId is -1 whenever the direct parent is not a SubComponentObj, so -1 marks a point
    // without a component parent.
    this.parentId = configPoint.getParent() instanceof SubComponentObj ? configPoint.getParent().id : -1L;
    this.rootId = configPoint.getRootParent().id;
    this.shaded = configPoint.pointData.exclusive;
    configPoint.getPosition();
    configPoint.getRotation();
    this.shadeMode = ToolMode.SHADE;
  }

  public SerializedObj(ConfigPoint configPoint, ToolMode mode) {
    this.label = configPoint.pointData.anchorIds;
    this.children = configPoint.anchorNames;
    configPoint.getName();
    this.parentId = configPoint.getParent() instanceof SubComponentObj ? configPoint.getParent().id : -1L;
    this.rootId = configPoint.getRootParent().id;
    this.shaded = configPoint.pointData.exclusive;
    configPoint.getPosition();
    configPoint.getRotation();
    this.shadeMode = mode;
  }
}
