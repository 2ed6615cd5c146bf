/*
 * Click handler for a catalog item with two behaviours, chosen by actionType: 0 opens the item as
 * search results, and any other value opens a view of all the item's children. Both branches act
 * only when the fragment's controller is ready. They also act only when the host activity had no
 * action mode to finish, so a tap while an action mode is open just closes it. Navigation goes
 * through the controller's back stack. The one exception is the all-children branch in HOME
 * toolbar mode, which starts a new catalog activity instead.
 */
package app.catalog.ui;

import android.view.View;

import app.catalog.CatalogListener;
import app.catalog.IndexedConstants;
import app.catalog.ToolbarMode;
import app.settings.CatalogController;
import app.listing.CatalogListType;
import app.navigation.BackStackController;
import checks.Checks;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory;

import java.util.Set;

public final class CatalogItemClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch: 0 is the search-results path, and every other value takes the
     * all-children path, so 1 and 7 behave the same.
     */
    public final int actionType;
    public final CatalogFragment fragment;
    public final CatalogItem item;

    public CatalogItemClickListener(CatalogFragment fragment, CatalogItem item, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int actionType = this.actionType;
        CatalogItem currentItem = this.item;
        CatalogFragment fragment = this.fragment;
        switch (actionType) {
            case 0: {
                Checks.checkParameter(fragment, "this$0");
                Checks.checkParameter(currentItem, "$currentItem");
                // The controller is fetched from the fragment on each click and cast to
                // CatalogController, so that cast fails if the fragment returns another
                // IndexedConstants type.
                IndexedConstants constants = CatalogFragment.getController(fragment);
                Checks.checkNotNull(constants);
                CatalogController controller = (CatalogController) constants;
                // Clicks that arrive before the controller is ready are dropped with no feedback.
                if (controller.ready) {
                    BaseActivity activity = controller.activity;
                    Checks.checkNotNull(activity);
                    // A true result means this tap was spent closing an action mode, so nothing
                    // else happens.
                    if (!activity.finishActionMode()) {
                        CatalogListType searchResults = CatalogListType.SEARCH_RESULTS;
                        // If the item already shows search results, every listening fragment
                        // shows its search form again instead of navigating again.
                        if (currentItem.getDisplayMode() == searchResults) {
                            // Each registered catalog listener is cast to CatalogFragment, so
                            // every listener in this set has to be a CatalogFragment or the loop
                            // fails on the cast.
                            for (CatalogListener listener : (Set<CatalogListener>) (Set) controller.getListeners().getCatalogListeners()) {
                                CatalogFragment listeningFragment = (CatalogFragment) listener;
                                listeningFragment.getClass();
                                CatalogSearchToggle event = new CatalogSearchToggle(listeningFragment, true);
                                listeningFragment.getEventDispatcher().dispatch(event);
                            }
                        } else {
                            // With no back stack the click has no effect.
                            BackStackController backStack = controller.getCatalogData().getBackStack();
                            if (backStack != null) {
                                CatalogItem.Companion.getClass();
                                // Displays the item produced by copyWithDisplayMode with
                                // SEARCH_RESULTS, passing null and 2 through to
                                // displayItem$default as they stand.
                                BackStackController.displayItem$default(backStack,
                                        CatalogItemFactory.copyWithDisplayMode(currentItem, searchResults), null, 2, null);
                            }
                        }
                    }
                }

                return;
            }
            default: {
                Checks.checkParameter(fragment, "this$0");
                Checks.checkParameter(currentItem, "$currentItem");
                IndexedConstants constants = CatalogFragment.getController(fragment);
                Checks.checkNotNull(constants);
                CatalogController controller = (CatalogController) constants;
                if (controller.ready) {
                    BaseActivity activity = controller.activity;
                    Checks.checkNotNull(activity);
                    if (!activity.finishActionMode()) {
                        CatalogItem.Companion.getClass();
                        // The all-children item is built once before the toolbar check because
                        // both paths below display it.
                        CatalogItem allChildren = CatalogItemFactory.createAllChildren(currentItem);
                        // In HOME mode the all-children item opens in a new CatalogActivity
                        // started from the controller's activity, instead of being pushed on the
                        // current back stack.
                        if (controller.getToolbarMode() == ToolbarMode.HOME) {
                            CatalogActivity.Companion starter = CatalogActivity.Companion;
                            BaseActivity hostActivity = controller.activity;
                            Checks.checkNotNull(hostActivity);
                            starter.getClass();
                            CatalogActivity.startCatalogActivity(hostActivity, allChildren);
                        } else {
                            BackStackController backStack = controller.getCatalogData().getBackStack();
                            if (backStack != null) {
                                BackStackController.displayItem$default(backStack, allChildren, null, 2, null);
                            }
                        }
                    }
                }

                return;
            }
        }

    }
}
