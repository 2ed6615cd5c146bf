/*
 * Selectable node with no overlay of its own: findRoot and refresh defer to the nearest Selectable
 * parent, and show and hide only flip its visibility flag.
 */
package app.selection4;

import app.errors.LoadException;
import doors.DoorBuilderParams;
import furniture.model.FurnitureModel;

/**
 * Interactive items in the scene. Most of its functionality is delegated to the parent.
 */
public final class SelectableGroup extends SelectableBase {

  public SelectableGroup(final FurnitureModel furnitureModel,
                         final DoorBuilderParams doorBuilderParams) throws LoadException {
    super(furnitureModel, doorBuilderParams);
  }

  @Override
  public Selectable findRoot() {
    // Recurses up through Selectable parents; the first parent that is not Selectable stops it and
    // returns this node.
    return getParent() instanceof Selectable ? ((Selectable)getParent()).findRoot() : this;
  }


  @Override
  public void hide() {
    isVisible = false;
  }

  @Override
  public void refresh() {
    if (getParent() instanceof Selectable) {
      ((Selectable)getParent()).refresh();
    }
  }

  @Override
  public void show() {
    isVisible = true;
  }
}
