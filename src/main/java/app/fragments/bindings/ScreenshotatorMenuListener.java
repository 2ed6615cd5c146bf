/*
 * Routes clicks on the screenshot screen's menu entries to the fragment's view holder. The entry
 * is fixed by the index given at construction; each click builds a fresh action object for that
 * index, passes it to viewHolder.dispatch and returns, leaving the clicked view untouched.
 */
package app.fragments.bindings;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment;

public final class ScreenshotatorMenuListener implements View.OnClickListener {
    public final int index;
    public final ScreenshotatorFragment fragment;

    public ScreenshotatorMenuListener(ScreenshotatorFragment screenshotatorFragment, int selectedIndex) {
        this.index = selectedIndex;
        this.fragment = screenshotatorFragment;
    }

    @Override
    public final void onClick(View view) {
        int selectedIndex = this.index;
        BaseFragment screenshotatorFragment = this.fragment;
        // Each index from 0 to 11 maps to exactly one action class; reordering the cases changes
        // which action every existing listener sends.
        switch (selectedIndex) {
            case 0:
                // A new action object on every click, so no action instance is shared between
                // clicks.
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotatorDownloadTracker());
                return;
            case 1:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotatorShareTracker());
                return;
            case 2:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotatorToolsOpenedTracker());
                return;
            case 3:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotatorToolsOpeningTracker());
                return;
            case 4:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotAccessoriesSelector());
                return;
            case 5:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotatorAccessoriesCurrentTracker());
                return;
            case 6:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotsFurnituresAllAction());
                return;
            case 7:
                screenshotatorFragment.viewHolder.dispatch(new ScreenshotsFurnitureCurrentAction());
                return;
            case 8:
                screenshotatorFragment.viewHolder.dispatch(new ReportPossibilitiesAllAction());
                return;
            case 9:
                screenshotatorFragment.viewHolder.dispatch(new ReportPossibilitiesCurrentAction());
                return;
            case 10:
                screenshotatorFragment.viewHolder.dispatch(new ExportModelsAllAction());
                return;
            case 11:
                screenshotatorFragment.viewHolder.dispatch(new ExportModelsAction());
                return;
            // Catches every other index, not only 12: 12, 40 and -1 all dispatch ExportJsonAction,
            // so an out-of-range index still sends an export.
            default:
                screenshotatorFragment.viewHolder.dispatch(new ExportJsonAction());
                return;
        }
    }
}
