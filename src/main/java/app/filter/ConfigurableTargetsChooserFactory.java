/*
 * Creates the configurable-targets chooser fragment for a navigation entry, passing the entry, as
 * a DisplayFilter, to the fragment through its arguments Bundle so it can rebuild its content; the
 * tag for that fragment comes from the inherited keyOf.
 */
package app.filter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.ChooserConfigurableTargets;

import app.chooser7.NavigationItemBundles;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;

import checks.Checks;

public final class ConfigurableTargetsChooserFactory extends NavigationChooserFactory {
  public ConfigurableTargetsChooserFactory(int i,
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
    // A null entry survives the cast and is then caught by the check below.
    DisplayFilter dt = (DisplayFilter) backStackItem;
    Checks.checkParameterNotNull(dt, "item");
    // Unlike the accessories, shades and themes factories, displayMode is never consulted here:
    // every entry yields this same fragment class.
    Fragment newInstance = new ChooserConfigurableTargets();
    Bundle bundle = new Bundle();
    NavigationItemBundles.putNavigationItem(bundle, dt);
    newInstance.setArguments(bundle);
    return newInstance;
  }
}
