/*
 * Screen holder for the catalog. onCreate reads the fragment's catalog controller, decides how
 * editable the search form is and whether the list shows predefined results, configures the
 * SearchFormView with the catalog's search and with back and reset actions, then forwards the
 * saved state to it. Bottom buttons come from a lazily built ButtonVisibilityController that
 * findButton queries.
 */
package app.catalog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.android.base.ConfiguratorScreen;
import app.catalog.IndexedConstants;
import app.catalog.ToolbarMode;
import app.fragments.bindings.NavigationMode;
import app.listing.CatalogListType;
import app.presentation.state.ButtonVisibilityController;
import app.presentation.state.SearchFormView;
import app.settings.CatalogController;
import checks.Checks;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search;
import app.lazy2.LazyValue;

public final class CatalogHolder extends ConfiguratorScreen {
  public final CatalogFragment catalogFragment;
  public final SearchFormView presenter;
  public final LazyValue buttons;

  public CatalogHolder(CatalogFragment fragment,
      View root,
      SearchFormView presenter) {
    super(root);
    Checks.checkParameter(root, "root");


    this.catalogFragment = fragment;
    this.presenter = presenter;

    this.buttons = Checks.lazy(new CatalogBottomButtonsFactory(this));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    CatalogFragment fragment = this.catalogFragment;
    // Each controller lookup is null-checked, so onCreate fails when the fragment has no
    // controller.
    IndexedConstants controller = CatalogFragment.getController(fragment);
    Checks.checkNotNull(controller);
    ToolbarMode toolbarMode = ((CatalogController) controller).getToolbarMode();
    boolean isDrawer = CatalogFragment.getStateManager(fragment) == NavigationMode.DRAWER;
    // Full editing applies in visualization toolbar mode, in drawer navigation or off tablets
    // (isTablet comes from the base class); for example, a tablet in drawer mode still gets it.
    boolean isFullEditable = toolbarMode == ToolbarMode.VISUALIZATION || isDrawer || !isTablet;

    // Predefined when the base item lists search results.
    boolean isPredefinedSearch = CatalogFragment.getBaseCatalogItem(fragment).getDisplayMode() == CatalogListType.SEARCH_RESULTS;
    SearchFormView form = this.presenter;
    IndexedConstants searchController = CatalogFragment.getController(fragment);
    Checks.checkNotNull(searchController);
    Search search = ((CatalogController) searchController).getCatalogData().getSearch();
    Checks.checkNotNull(search);
    IndexedConstants formController = CatalogFragment.getController(fragment);
    Checks.checkNotNull(formController);
    form.configure(search, formController, isFullEditable,
        isPredefinedSearch, new CatalogBackAction(fragment), new CatalogSearchResetAction(fragment, this));
    this.presenter.onCreate(savedInstanceState);

    ((Button) this.findButton(NavigationAction.SEE_ALL)).setText(resources.getString(R.string.view_all_products));
  }

  @Override
  public final void onDestroy() {
    this.presenter.onDestroy();
  }

  public final View findButton(NavigationAction button) {
    // A null button is rejected; the controller is created once through
    // CatalogBottomButtonsFactory and reused afterwards.
    Checks.checkParameter(button, "button");
    return ((ButtonVisibilityController) this.buttons.getValue()).getButtonView(button);

  }
}
