package model;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;

/**
 * Model with no backing data: the parent is always built with null.
 */
public final class BasicModel extends SimpleObj {
  protected BasicModel() {
    super(null);
  }
}
