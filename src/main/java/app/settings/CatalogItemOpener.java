/*
 * Runnable that starts the catalog activity for one captured CatalogItem, from the activity of its
 * owner HomeController. The variant number picks a switch branch, but every branch does the same
 * work, so any value gives the same result.
 */
package app.settings;

import app.ui2.CatalogNavigator;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import checks.Checks;

public final class CatalogItemOpener implements Runnable {
  /**
   * CatalogItemConsumer passes 0 here; any other value takes the default branch.
   */
  public final int variant;
  public final HomeController owner;
  public final CatalogItem catalogItem;

  public CatalogItemOpener(HomeController owner, CatalogItem catalogItem, int i) {
    this.variant = i;
    this.owner = owner;
    this.catalogItem = catalogItem;
  }

  @Override
  public final void run() {
    CatalogItem catalogItem = this.catalogItem;
    switch (variant) {
      case 0:
        Checks.checkNotNullParameter(owner, "this$0");
        Checks.checkNotNullParameter(catalogItem, "$catalogItem");
        // Calling getClass on the static navigator throws NullPointerException when it is unset,
        // before any activity is started.
        CatalogNavigator catalogNavigator = CatalogActivity.navigator;
        BaseActivity baseActivity = owner.activity;
        Checks.checkNotNull(baseActivity);
        catalogNavigator.getClass();
        CatalogNavigator.startCatalogActivity(baseActivity, catalogItem);
        break;
      default:
        Checks.checkNotNullParameter(owner, "this$0");
        Checks.checkNotNullParameter(catalogItem, "$catalogItem");
        catalogNavigator = CatalogActivity.navigator;
        BaseActivity baseActivity2 = owner.activity;
        Checks.checkNotNull(baseActivity2);
        catalogNavigator.getClass();
        CatalogNavigator.startCatalogActivity(baseActivity2, catalogItem);
        break;
    }
  }
}
