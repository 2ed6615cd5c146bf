/*
 * Builds the shades chooser fragment for a navigation back-stack entry. The entry is cast to
 * DisplayFilter, its display mode goes through the shades switch-map table, and the result picks
 * either ChooserItemsShades or ChooserCategoryShades, each receiving the whole filter in its
 * arguments Bundle; tagging is left to the inherited keyOf.
 */
package app.filter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategoryShades;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsShades;

import app.chooser7.NavigationItemBundles;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;

import checks.Checks;

public final class ShadesChooserFactory extends NavigationChooserFactory {
  public ShadesChooserFactory(int i,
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
    // Null passes the cast and fails the check that follows; a non-DisplayFilter entry throws
    // ClassCastException here.
    DisplayFilter dt = (DisplayFilter) backStackItem;
    Checks.checkParameterNotNull(dt, "item");
    NavigationContentType displayMode = dt.displayMode;
    // Lookup by ordinal: mapped values 1 and 2 share the items fragment, 3 gives the category
    // fragment, and anything else, such as an unmapped mode, throws IllegalArgumentException.
    switch (ShadesContentTypeSwitchMap.contentTypeIndices[displayMode.ordinal()]) {
      default:
        throw new IllegalArgumentException("Unsupported content type : " + displayMode);
      case 1:
      case 2:
        Fragment newInstance = new ChooserItemsShades();
        Bundle itemsArgs = new Bundle();
        NavigationItemBundles.putNavigationItem(itemsArgs, dt);
        newInstance.setArguments(itemsArgs);
        return newInstance;
      case 3:
        Fragment newInstance2 = new ChooserCategoryShades();
        Bundle categoryArgs = new Bundle();
        NavigationItemBundles.putNavigationItem(categoryArgs, dt);
        newInstance2.setArguments(categoryArgs);
        return newInstance2;
    }
  }
}
