/*
 * Deferred action on a categories chooser's menu adapter, chosen by the action code given at
 * construction.
 */
package app.chooser4;

import app.recycler.SelectableAdapter;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base;

import java.util.Collections;

import checks.Checks;

public final class ChooserCategoriesTask implements Runnable {
    public final int action;

    public final ChooserCategories_Base categories;

    public ChooserCategoriesTask(ChooserCategories_Base categories, int action) {
        this.action = action;
        this.categories = categories;
    }

    @Override
    public final void run() {
        int i = this.action;
        ChooserCategories_Base base = this.categories;
        // Action 0 empties the menu by posting an empty list; any other code redraws every item,
        // for example action 1 calls notifyAllChanged.
        switch (i) {
            case 0: {
                int initialIndex = ChooserCategories_Base.INITIAL_INDEX;
                Checks.checkParameter(base, "this$0");
                SelectableAdapter adapter = base.menuUi;
                // When the chooser has no menu adapter yet, the task does nothing in either
                // branch.
                if (adapter != null) {
                    adapter.postItems(Collections.emptyList());
                    return;
                }
                return;
            }
            default: {
                int initialIndex = ChooserCategories_Base.INITIAL_INDEX;
                Checks.checkParameter(base, "this$0");
                SelectableAdapter adapter = base.menuUi;
                if (adapter != null) {
                    adapter.notifyAllChanged();
                    return;
                }
                return;
            }
        }
    }
}
