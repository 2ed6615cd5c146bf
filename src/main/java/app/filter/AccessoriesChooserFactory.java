/*
 * Builds the accessories chooser fragment for a navigation back-stack entry. The entry is treated
 * as a DisplayFilter, its display mode is translated through a switch-map table, and the matching
 * items or category fragment is created with the filter packed into its arguments Bundle; the
 * fragment tag comes from the inherited keyOf.
 */
package app.filter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategoryAccessories;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsAccessories;

import app.chooser7.NavigationItemBundles;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;

import checks.Checks;

public final class AccessoriesChooserFactory extends NavigationChooserFactory {
  public AccessoriesChooserFactory(int i,
                                   ItemPresenter listener,
                                   ManagerProvider managerProvider,
                                   CatalogArgs targetedController) {
    super(i, listener, managerProvider, targetedController);
    Checks.checkParameterNotNull(listener, "listener");
    Checks.checkParameterNotNull(managerProvider, "managerProvider");
    Checks.checkParameterNotNull(targetedController, "targetedController");
  }

  @Override
  public Fragment createFragment(BackStackItem backStackItem) {
    // A null entry passes the cast and is rejected by the check below, while any other
    // BackStackItem type fails here with ClassCastException.
    DisplayFilter dt = (DisplayFilter) backStackItem;
    Checks.checkParameterNotNull(dt, "item");
    NavigationContentType displayMode = dt.displayMode;
    // The table is indexed by the mode's ordinal; values 1 and 2 both yield the items list, 3 the
    // category list, and any other value throws IllegalArgumentException naming the mode.
    switch (AccessoriesContentTypeSwitchMap.contentTypeIndices[displayMode.ordinal()]) {
      default:
        throw new IllegalArgumentException("Unsupported content type : " + displayMode);
      case 1:
      case 2:
        Fragment itemsFragment = new ChooserItemsAccessories();
        Bundle itemsArgs = new Bundle();
        NavigationItemBundles.putNavigationItem(itemsArgs, dt);
        itemsFragment.setArguments(itemsArgs);
        return itemsFragment;
      case 3:
        Fragment categoryFragment = new ChooserCategoryAccessories();
        Bundle categoryArgs = new Bundle();
        NavigationItemBundles.putNavigationItem(categoryArgs, dt);
        categoryFragment.setArguments(categoryArgs);
        return categoryFragment;
    }
  }
}
