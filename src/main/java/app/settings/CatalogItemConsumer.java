/*
 * Receives a CatalogItem from an RxJava stream and opens it in the catalog screen. It does this by
 * posting a CatalogItemOpener with variant 0 to the owner's activity.
 */
package app.settings;

import android.app.Activity;

import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class CatalogItemConsumer implements Consumer {
  public final HomeController owner;

  public CatalogItemConsumer(HomeController owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object obj) {
    CatalogItem catalogItem = (CatalogItem) obj;
    Checks.checkNotNullParameter(catalogItem, "catalogItem");
    HomeController homeController = this.owner;
    Activity activity = homeController.activity;
    Checks.checkNotNull(activity);
    // runOnUiThread runs the opener at once when already on the main thread and queues it
    // otherwise, so the stream may emit from any thread.
    activity.runOnUiThread(new CatalogItemOpener(homeController, catalogItem, 0));
  }
}
