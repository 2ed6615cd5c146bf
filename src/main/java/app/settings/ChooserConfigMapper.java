/*
 * Maps a chooser location from a reactive stream into a built chooser. It resets the search flag
 * and stores the location in the controller's chooser data. It turns search on when the app
 * resource allows it and at least one entry applies everywhere. It then asks
 * ChooserController.buildChooser for the result.
 */
package app.settings;

import androidx.appcompat.app.AppCompatActivity;

import app.chooser2.ChooserEntry;
import app.chooser2.ChooserLocation;
import com.talrerel.osmose.android.duvivier.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import io.reactivex.rxjava3.functions.Function;

public final class ChooserConfigMapper implements Function {
    public final ChooserController controller;

    @Override
    public Object apply(final Object o) {
        final ChooserLocation chooserLocation = (ChooserLocation)o;
        Intrinsics.checkNotNullParameter(chooserLocation, "chooserConfiguration");
        // Reset first, so a location without any qualifying entry never keeps the previous
        // location's search flag.
        this.controller.getChooserData().viewConfigurationFlags.searchEnabled = false;
        this.controller.getChooserData().location = chooserLocation;
        final AppCompatActivity activity = this.controller.activity;
        Intrinsics.checkNotNull(activity);
        if (activity.getResources().getBoolean(R.bool.enable_part_chooser_search)) {
            final Iterator iterator = chooserLocation.entries.iterator();
            // search stays hidden unless at least one entry enables it
            do {
                if (!iterator.hasNext()) {
                    // Running out of entries leaves searchEnabled false and builds the chooser at
                    // once.
                    return ChooserController.buildChooser(this.controller, this.controller.isSearchAvailable());
                }
            } while (!((ChooserEntry) iterator.next()).autoApplyEverywhere);
            this.controller.getChooserData().viewConfigurationFlags.searchEnabled = true;
        }
        return ChooserController.buildChooser(this.controller, this.controller.isSearchAvailable());
    }

    public ChooserConfigMapper(final ChooserController controller) {
        this.controller = controller;
    }
}
