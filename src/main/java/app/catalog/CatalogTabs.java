/*
 * Applies an available-tabs change to a catalog fragment. The tabs that the mask marks as
 * defaulted are cleared to null, and the remaining pair becomes a TabsChange. That change is
 * handed to the fragment's runWhenActive, wrapped in a TabsChangeCallback.
 */
package app.catalog;

import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment;

import app.catalog.ui.TabsChange;
import app.catalog.ui.TabsChangeCallback;

public abstract class CatalogTabs {
    // Default-argument entry point: bit 0 of the mask clears the first tab, bit 1 the second
    public static void availableTabsChange(CatalogTabListener listener, CatalogTab catalogTab, CatalogTab catalogTab2, int defaultMask, Object handler) {
        MultiCatalogFragment multiCatalogFragment;
        // A non-null handler marks a super call, which this path rejects with
        // UnsupportedOperationException. Example: a mask of 3 with a null handler passes two null
        // tabs.
        if (handler == null) {
            if ((defaultMask & 1) != 0) {
                catalogTab = null;
            }
            if ((defaultMask & 2) != 0) {
                catalogTab2 = null;
            }
            // The listener must really be a MultiCatalogFragment, or this cast throws
            // ClassCastException. The getClass() call that follows fails with NullPointerException
            // on a null listener.
            multiCatalogFragment = (MultiCatalogFragment) listener;
            multiCatalogFragment.getClass();
            TabsChange tabsChange = new TabsChange(catalogTab, catalogTab2);
            multiCatalogFragment.runWhenActive(new TabsChangeCallback(multiCatalogFragment, tabsChange));
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: availableTabsChange");
    }
}
