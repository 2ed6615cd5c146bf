/*
 * Top-level furniture object that is always its own selection root and draws itself through a
 * SelectionOverlay set as its model. setModel ignores other models, so the overlay stays in place.
 * show, hide and refresh act on the overlay, and non-selectable children are hidden as in
 * SelectableBase.
 */
package app.selection4;

import app.scene4.AccessorizedObj;
import app.scene4.PanelObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import furniture.model.FurnitureModel;

/**
 * Root furniture object.
 * The {@link #selectionOverlay} holds the result of the merge of the models of its children.
 */
public final class SelectableRoot extends AccessorizedObj implements Selectable {

  public final SelectionOverlay selectionOverlay = new SelectionOverlay(this);

  public SelectableRoot(final FurnitureModel furnitureModel) {
    super(null, furnitureModel, AccessorizedObj.findDefinition(furnitureModel));
    // Assigned directly because setModel below does nothing.
    model = selectionOverlay;
  }

  @Override
  public Selectable findRoot() {
    return this;
  }

  @Override
  public void hide() {
    isVisible = false;
    selectionOverlay.hide();
  }

  @Override
  public void refresh() {
    selectionOverlay.refreshOverlay();
    // Marks the bounding box for recomputation after the overlay geometry has been rebuilt.
    setBoundingBoxDirty();
  }

  @Override
  public void addChild(final BasicObj basicObj) {
    super.addChild(basicObj);
    if (!(basicObj instanceof Selectable) && !(basicObj instanceof SelectionOverlay)) {
      // See SelectableBase.addChild.
      basicObj.hide();
      if (basicObj instanceof SimpleObj) {
        Referencer.set((SimpleObj) basicObj);
      }
    }
  }

  @Override
  public void setModel(final PanelObj model) {
    // Intentionally empty.
  }

  @Override
  public void show() {
    isVisible = true;
    selectionOverlay.show();
  }
}
