/*
 * Takes each emitted catalog item and posts a CatalogItemOpener, built from the home controller,
 * the item and code 1, with runOnUiThread. The opening work therefore runs on the activity's UI
 * thread, not on the thread that emitted.
 */
package app.settings;

import android.app.Activity;

import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class CatalogItemConsumer2 implements Consumer {
    public final HomeController controller;

    public CatalogItemConsumer2(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object object) {
        final CatalogItem catalogItem = (CatalogItem) object;
        Checks.checkNotNullParameter(catalogItem, "catalogItem");
        HomeController controller = this.controller;
        Activity activity = controller.activity;
        Checks.checkNotNull(activity);
        activity.runOnUiThread(new CatalogItemOpener(controller, catalogItem, 1));
    }
}
