/*
 * Applies a successful chooser result to the controller's search state. It copies the query from
 * the stored location and schedules an ActionRunnable on the UI thread. It then fills the state
 * one of two ways, depending on whether search is available. Next it pushes the current location
 * to the main chooser view on the UI thread and clears the chooser when the controller is ready
 * and still marked loading. Finally it runs onDone.
 */
package app.settings;

import android.app.Activity;

import app.chooser2.ChooserLocation;
import app.chooser2.ChooserResult;
import app.presentation.state.ChooserTabListener;
import app.presentation.state.SearchState;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class ChooserResultConsumer implements Consumer {
    public final ChooserController controller;
    public final Function0 onDone;

    @Override
    public void accept(final Object o) {
        final ChooserResult chooserResult = (ChooserResult)o;
        Intrinsics.checkNotNullParameter(chooserResult, "chooserResult");
        final ChooserLocation searchSettings = this.controller.getChooserData().location;
        // A missing location sets the query text to null rather than keeping the old one.
        final String query = (searchSettings != null) ? searchSettings.searchQuery : null;
        this.controller.getChooserData().queryText = query;
        final Activity activity = this.controller.activity;
        Intrinsics.checkNotNull(activity);
        activity.runOnUiThread(new ActionRunnable(this.controller, 3));
        final boolean searchAvailable = this.controller.isSearchAvailable();
        final List searchItems = chooserResult.searchItems;
        final List sections = chooserResult.sections;
        if (searchAvailable) {
            final SearchState chooserData = this.controller.getChooserData();
            final LinkedHashMap selectedByTarget = chooserData.selectedByTarget;
            // Cleared before refilling, so ids selected by an earlier result do not linger; every
            // selected id is keyed, as a long, to the result's section list.
            selectedByTarget.clear();
            for (final Object selected : chooserResult.selectedItems) {
                selectedByTarget.put(((Number) selected).longValue(), sections);
            }
            chooserData.pendingItems = searchItems;
        }
        else {
            final SearchState chooserData2 = this.controller.getChooserData();
            // Without search the sections become the ordered item list directly; pendingItems
            // receives the search items on both paths.
            chooserData2.orderedItems = sections;
            chooserData2.pendingItems = searchItems;
        }
        final ChooserTabListener mainListener = ChooserController.getListeners(this.controller).chooserView;
        if (mainListener != null) {
            final ChooserLocation currentSettings = this.controller.getChooserData().location;
            if (currentSettings != null) {
                // The tabs are views: they change on the main thread, as the content's reload above.
                activity.runOnUiThread(() -> ((Chooser_Container)mainListener).updateConfiguration(currentSettings));
            }
        }
        // Clearing needs both conditions; a controller that is not ready is left untouched even
        // while loading.
        if (this.controller.ready && this.controller.getChooserData().isLoading) {
            ChooserController.clearChooser(this.controller);
        }
        this.onDone.invoke();
    }

    public ChooserResultConsumer(final ChooserController controller, final Function0 onDone) {
        this.controller = controller;
        this.onDone = onDone;
    }
}
