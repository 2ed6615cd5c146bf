/*
 * Handles clicks for a chooser container, with the kind given to the constructor choosing one of
 * two actions. Kind 0 forwards a back press to the container's activity, and any other kind
 * toggles the search panel of the navigation shown at that moment. The container's current
 * navigation key is read on every click, so the toggle always targets whichever navigation is
 * current when the click arrives.
 */
package app.chooser;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.chooser3.SearchPanelToggle;

import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base;

public final class ChooserClickListener implements View.OnClickListener {
    public final int kind;
    public final Chooser_Container container;

    public ChooserClickListener(Chooser_Container container, int kind) {
        this.kind = kind;
        this.container = container;
    }
    
    public final void onClick(final View it) {
        int kind = this.kind;
        Chooser_Container container = this.container;

        // Only 0 is matched explicitly, so every other kind value, negative ones included, takes
        // the search-toggle branch.
        switch (kind) {
            case 0 -> {
                Checks.checkNotNullParameter(container, "this$0");
                ComponentActivity activity = container.getActivity();
                // A container with no activity returns null here, and the click then does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }

                return;
            }
            default -> {
                Checks.checkNotNullParameter(container, "this$0");
                ChooserNavigation_Base navigation =
                        Chooser_Container.getNavigations(container)
                                .get(Chooser_Container.getCurrentNavigationKey(container));
                // If no navigation is registered under the current key, the click is ignored.
                if (navigation != null) {
                    // The new expanded value is the inverse of the history's active flag: a click
                    // while history is active collapses the panel, and a click while it is
                    // inactive expands it.
                    boolean expanded = !navigation.getChooserState().history.active;
                    // The toggle is handed to runWhenViewReady rather than run here, so when it
                    // takes effect depends on that navigation's view state.
                    navigation.runWhenViewReady(new SearchPanelToggle(expanded, navigation, false));
                }

                return;
            }
        }
    }

}
