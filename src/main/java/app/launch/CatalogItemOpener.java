/*
 * An RxJava consumer that receives a CatalogItem and starts the catalog screen for it through the
 * catalog navigator, using the activity currently held by the opening manager.
 */
package app.launch;

import androidx.fragment.app.FragmentActivity;

import app.ui2.CatalogNavigator;
import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.util.AppOpeningManager;
import io.reactivex.rxjava3.functions.Consumer;

import static checks.Checks.checkNotNullParameter;

public final class CatalogItemOpener implements Consumer {
    public final AppOpeningManager openingManager;

    public CatalogItemOpener(AppOpeningManager manager) {
        this.openingManager = manager;
    }

    @Override
    public void accept(Object value) {
        final CatalogItem catalogItem = (CatalogItem) value;
        checkNotNullParameter(catalogItem, "catalogItem");
        final FragmentActivity activity = openingManager.activity;
        // The activity is read at delivery time. If the manager holds no activity by then, the
        // item is dropped silently and no screen starts.
        if (activity != null) {
            final CatalogNavigator catalogNavigator = CatalogActivity.navigator;
            catalogNavigator.getClass();
            CatalogNavigator.startCatalogActivity(activity, catalogItem);
        }
    }
}
