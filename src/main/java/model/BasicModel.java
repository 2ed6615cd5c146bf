package model;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;

/**
 * Model with no backing data, under the given parent or none.
 */
public final class BasicModel extends SimpleObj {
  protected BasicModel() {
    super(null);
  }

  public BasicModel(final BasicObj parent) {
    super(parent);
  }
}
