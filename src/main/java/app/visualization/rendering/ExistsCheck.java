/*
 * Sizes and labels a dimension box around the root node. It also offers two small static helpers,
 * for reading a path's node and for checking whether a record has a value.
 */
package app.visualization.rendering;

import app.editor.dimensions.DimensionsFactory;
import app.editor.dimensions.MeasurementState;
import app.render4.TextStyle;
import app.scene4.AccessorizedObj;
import app.tool.component.AbstractComponentTool;
import app.tool.component.MeasureUnit;
import app.tree.AccessoryNodeList;
import app.tree.NodePath;
import app.util.DataRecord;
import cameras.Renderable2;
import math.Matrix42;
import vector.Vector32;

/**
 * Dimension of the whole root along the world axes: its box does not turn with the root.
 */
public final class ExistsCheck extends AbstractDimension {
  public ExistsCheck(final TextStyle i, final AccessorizedObj s, final Renderable2 f) {
    super(i, s, f);
  }

  /** The node a path ends at. */
  public static AccessoryNodeList lookup(final NodePath path) {
    return path.node;
  }

  /** Whether the entry holds a value. */
  public static boolean exists(final DataRecord entry) {
    // A record whose second field is null counts as holding no value.
    return entry.second != null;
  }

  @Override
  public final void refresh() {
    final AccessorizedObj f = this.rootNode;
    // The box is placed with a fresh matrix, not the root's world transform.
    placeDimension(f.node, new Matrix42());
    drawDimensionLabel(frame);
    // The unit is read from the root model's dimensions component, so that component must be
    // present.
    final MeasurementState snapshot =
        ((AbstractComponentTool) f.model.getComponent(DimensionsFactory.TYPE_ID)).snapshot;
    final MeasureUnit units = snapshot.unit;
    final Vector32 extents = new Vector32(box.getExtents());
    // Extents are converted from millimetres into the chosen unit. For example, a conversion
    // factor of 0.001 turns 1500 into 1.5.
    extents.scale(units.conversionFromMm);
    // The label shows the converted extents together with the unit's symbol.
    setSize(extents, units.symbol);
  }
}
