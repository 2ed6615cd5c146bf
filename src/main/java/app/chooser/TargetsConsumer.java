/*
 * Receives a list of targets from an RxJava stream, stores it on the chooser's search data and
 * then reapplies search settings on the container. The flag chooses which settings are reapplied.
 * When it is false, the container's current search location is passed on. When it is true, null is
 * passed.
 */
package app.chooser;

import app.chooser2.ChooserLocation;
import app.presentation.state.Chooser;
import app.presentation.state.ConfigurationTargets;
import app.presentation.state.SearchState;
import app.settings.ChooserController;

import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class TargetsConsumer implements Consumer {
    public final Chooser_Container container;
    public final boolean flag;

    public TargetsConsumer(Chooser_Container container, boolean flag) {
        this.container = container;
        this.flag = flag;
    }

    @Override
    public void accept(Object o) {
        List options = (List) o;
        SearchState chooserData;
        // The argument is checked under the name "targets" before it is used.
        Checks.checkNotNullParameter(options, "targets");
        Chooser chooser = Chooser_Container.getChooser(this.container);
        ChooserLocation searchSettings = null;
        // Without a chooser the targets are dropped, but the search settings are still applied
        // below.
        if (chooser != null) {
            // The cast requires the chooser to be a ChooserController, and a chooser of another
            // type throws ClassCastException.
            chooserData = ((ChooserController) chooser).getChooserData();
        } else {
            chooserData = null;
        }
        if (chooserData != null) {
            // The list is wrapped in a new ConfigurationTargets each time, replacing whatever
            // targets were stored before.
            chooserData.targets = new ConfigurationTargets(options);
        }

        // When flag is true, searchSettings stays at its initial null.
        if(!flag) {
            SearchState searchState = Chooser_Container.getSearchState(this.container);
            if (searchState != null) {
                searchSettings = searchState.location;
            }
        }

        // This runs on every call, including when the targets could not be stored.
        Chooser_Container.applySearchSettings(this.container, searchSettings);
    }
}
