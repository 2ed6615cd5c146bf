/*
 * Fills in a missing delay argument for updateButtons and sends the button list to the host's view
 * holder as a BuildToolListAction.
 */
package app.events2;

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment;

import java.util.List;

import app.visualization.BuildToolListAction;

public abstract class VisualizationButtonsUpdater {
    /**
     * Bit 2 of the mask marks delay as omitted, so it becomes false; with a mask of 2, a passed
     * true is ignored. The host is cast to VisualizationMainFragment, so any other ButtonsHost
     * throws ClassCastException, and a non-null obj throws UnsupportedOperationException.
     */
    public static void updateButtons$default(ButtonsHost buttonsHost, List list, boolean delay, int i, Object obj) {
        if (obj == null) {
            if ((i & 2) != 0) {
                delay = false;
            }
            VisualizationMainFragment visualizationMainFragment = (VisualizationMainFragment) buttonsHost;
            BuildToolListAction buildToolListAction = new BuildToolListAction(list, delay);
            visualizationMainFragment.viewHolder.dispatch(buildToolListAction);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateButtons");
    }
}
