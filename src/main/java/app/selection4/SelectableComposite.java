package app.selection4;

import app.scene4.PanelObj;
import doors.DoorBuilderParams;
import furniture.model.FurnitureModel;
import app.errors.LoadException;

/**
 * Interactive element composed of different models.
 * The {@link #selectionOverlay} holds the result of the merge of all model nodes.
 *
 * Cancels the default model setting.
 */
public final class SelectableComposite extends SelectableBase {

  /**
   * Created as a child of this object, so addChild skips hiding it.
   */
  public final SelectionOverlay selectionOverlay = new SelectionOverlay(this);

  public SelectableComposite(final FurnitureModel furnitureModel,
                             final DoorBuilderParams doorBuilderParams,
                             final SelectableOptions ignoredOptions) throws LoadException {
    super(furnitureModel, doorBuilderParams);
    // Replaces the default overlay with the merged selection overlay.
    model = selectionOverlay;
  }

  @Override
  public Selectable findRoot() {
    return this;
  }

  @Override
  public void hide() {
    // The flag and the overlay must be updated together, or the merged geometry stays visible.
    isVisible = false;
    selectionOverlay.hide();
  }

  @Override
  public void refresh() {
    selectionOverlay.refreshOverlay();
    // The merge changes the drawn geometry, so the bounding box must be recomputed.
    setBoundingBoxDirty();
  }

  /**
   * Left empty so the base class does not install its own model; only the overlay draws.
   */
  @Override
  public void setModel(final PanelObj model) {
    // Intentionally empty.
  }

  @Override public void show() {
    isVisible = true;
    selectionOverlay.show();
  }
}
