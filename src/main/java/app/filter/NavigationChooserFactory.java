/*
 * Base for the chooser factories: extends BackStackController with a keyOf that turns a
 * DisplayFilter entry into a fragment tag, leaving createFragment to each subclass.
 */
package app.filter;

import app.navigation.BackStackController;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;

import checks.Checks;

public abstract class NavigationChooserFactory extends BackStackController {
  public NavigationChooserFactory(final int containerViewId,
                                  final ItemPresenter listener,
                                  final ManagerProvider managerProvider,
                                  final CatalogArgs targetedController) {
    super(containerViewId, listener, managerProvider, targetedController);
    Checks.checkParameterNotNull(listener, "listener");
    Checks.checkParameterNotNull(managerProvider, "managerProvider");
    Checks.checkParameterNotNull(targetedController, "targetedController");
  }

  @Override
  public String keyOf(BackStackItem item) {
    DisplayFilter filter = (DisplayFilter) item;
    Checks.checkParameterNotNull(filter, "item");
    // The tag joins display mode, controller name, category id and parent id, so entries differing
    // in any one get distinct tags; for example mode ITEMS with no category and no parent gives
    // NavigationFragmentTag_ITEMS_<controller name>_nosection_-1.
    return "NavigationFragmentTag_" +
            filter.displayMode.name() + "_" +
            targetedController.name() + "_" +
            (filter.categoryId == null ? "nosection" : filter.categoryId) + "_" +
            (filter.parentId != null ? filter.parentId.longValue() : -1L);
  }
}
