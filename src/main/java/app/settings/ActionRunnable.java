/*
 * Runs one of four chooser-controller tasks, picked by the action code given at construction, so
 * one Runnable type can be posted for each task. Codes 0 and 2 queue a view update on the chooser
 * container, but only when the controller is ready and a chooser view is attached. Code 1
 * refreshes the controller, and any other code reloads its content.
 */
package app.settings;

import checks.Checks;
import app.chooser.ChooserTitleUpdater;
import app.chooser.GuidanceTextUpdater;
import app.presentation.state.ChooserTabListener;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final ChooserController owner;

    public ActionRunnable(ChooserController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = this.action;
        ChooserController owner = this.owner;
        switch (action) {
            case 0:
                Checks.checkNotNullParameter(owner, "this$0");
                if (owner.ready) {
                    ChooserTabListener tabListener = owner.listeners.chooserView;
                    if (tabListener != null) {
                        // The cast assumes the attached tab listener is a Chooser_Container. Any
                        // other implementation throws ClassCastException here, and the same holds
                        // for code 2.
                        Chooser_Container container = (Chooser_Container) tabListener;
                        ChooserTitleUpdater action2 = new ChooserTitleUpdater(container);
                        // The title updater is put on the container's view-ready queue rather than
                        // run here.
                        container.getViewReadyQueue().enqueue(action2);
                    }
                }
                break;
            case 1:
                Checks.checkNotNullParameter(owner, "this$0");
                owner.refresh();
                break;
            case 2:
                Checks.checkNotNullParameter(owner, "this$0");
                if (owner.ready) {
                    ChooserTabListener tabListener = owner.listeners.chooserView;
                    if (tabListener != null) {
                        Chooser_Container container = (Chooser_Container) tabListener;
                        GuidanceTextUpdater action3 = new GuidanceTextUpdater(container);
                        container.getViewReadyQueue().enqueue(action3);
                    }
                }
                break;
            // Every code other than 0, 1 and 2 lands here, so 3 and -1 both reload the content.
            default:
                Checks.checkNotNullParameter(owner, "this$0");
                ChooserController.reloadContent(owner);
                break;
        }
    }
}
