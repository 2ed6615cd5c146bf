/*
 * Base for selectable scene components. Adding a child that is neither Selectable nor a
 * SelectionOverlay hides it and, for a SimpleObj, registers it with Referencer, so only nested
 * selectables and the overlay stay shown.
 */
package app.selection4;

import app.scene4.SubComponentObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import doors.DoorBuilderParams;
import furniture.model.FurnitureModel;
import app.errors.LoadException;

/**
 * Common implementation for the {@link Selectable} subclasses.
 */
public abstract class SelectableBase extends SubComponentObj implements Selectable {

  @Override
  public final void addChild(final BasicObj basicObj) {
    super.addChild(basicObj);
    if (!(basicObj instanceof Selectable) && !(basicObj instanceof SelectionOverlay)) {
      // Children that are not selectables are hidden; the selection overlay draws their models.
      basicObj.hide();
      // Only SimpleObj children are registered with Referencer; other non-selectable children are
      // just hidden.
      if (basicObj instanceof SimpleObj) {
        Referencer.set((SimpleObj) basicObj);
      }
    }
  }

  protected SelectableBase() throws LoadException {
    super(null, null);
  }

  protected SelectableBase(final FurnitureModel furnitureModel,
                           final DoorBuilderParams doorBuilderParams) throws LoadException {
    super(furnitureModel, doorBuilderParams);
  }
}
