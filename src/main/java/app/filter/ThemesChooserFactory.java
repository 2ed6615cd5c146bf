/*
 * Builds the themes chooser fragment for a navigation entry; only content types that the themes
 * switch-map table maps to 1 or 2 produce a fragment, a ChooserItemsThemes list carrying the
 * DisplayFilter in its arguments.
 */
package app.filter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsThemes;

import app.chooser7.NavigationItemBundles;
import app.navigation.BackStackItem;
import app.navigation.ManagerProvider;
import app.presentation.state.CatalogArgs;
import app.presentation.state.ItemPresenter;

import checks.Checks;

public final class ThemesChooserFactory extends NavigationChooserFactory {
  public ThemesChooserFactory(int i,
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
    // A null entry gets through the cast and is then rejected by the check.
    DisplayFilter dt = (DisplayFilter) backStackItem;
    Checks.checkParameterNotNull(dt, "item");
    NavigationContentType displayMode = dt.displayMode;
    // There is no category fragment for themes: any mapped value other than 1 or 2 falls to
    // default and throws IllegalArgumentException naming the mode.
    switch (ThemesContentTypeSwitchMap.contentTypeIndices[displayMode.ordinal()]) {
      default:
        throw new IllegalArgumentException("Unsupported content type : " + displayMode);
      case 1:
      case 2:
        Fragment newInstance = new ChooserItemsThemes();
        Bundle bundle = new Bundle();
        NavigationItemBundles.putNavigationItem(bundle, dt);
        newInstance.setArguments(bundle);
        return newInstance;
    }
  }
}
