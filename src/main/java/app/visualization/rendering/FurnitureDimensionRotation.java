/*
 * Places a dimension box around the root node so that it follows the root's orientation. It then
 * converts the box extents into the model's measurement unit for the label. refresh first
 * positions the box, then draws the label in the frame, then sets the size.
 */
package app.visualization.rendering;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.editor.dimensions.DimensionsFactory;
import app.editor.dimensions.MeasurementState;
import app.render4.TextStyle;
import app.scene4.AccessorizedObj;
import app.tool.component.AbstractComponentTool;
import app.tool.component.MeasureUnit;
import cameras.Renderable2;
import math.Matrix42;
import vector.Vector32;

/**
 * Dimension of the whole root, turned with the root: its box takes the root's orientation.
 */
public final class FurnitureDimensionRotation extends AbstractDimension {
  public FurnitureDimensionRotation(final TextStyle i, final AccessorizedObj s, final Renderable2 f) {
    super(i, s, f);
  }

  @Override
  public final void refresh() {
    final AccessorizedObj f = this.rootNode;
    final TransformComponent transform = f.getComponent(TransformComponentFactory.typeId);
    // The orientation is taken from a new matrix built from the root's world transform.
    final Matrix42 i = new Matrix42(transform.worldTransform);
    // Only the orientation is kept. placeDimension sets the position from the root.
    i.setTranslation(0, 0, 0);
    // Because the translation was zeroed, only rotation reaches the placement and the position
    // comes from the root.
    placeDimension(f.node, i);
    drawDimensionLabel(frame);
    // The unit comes from the root model's dimensions component, so that component must be
    // present.
    final MeasurementState snapshot =
        ((AbstractComponentTool) f.model.getComponent(DimensionsFactory.TYPE_ID)).snapshot;
    final MeasureUnit units = snapshot.unit;
    final Vector32 extents = new Vector32(box.getExtents());
    // Extents are converted from millimetres. For example, a factor of 0.1 turns 2000 into 200.
    extents.scale(units.conversionFromMm);
    setSize(extents, units.symbol);
  }
}
