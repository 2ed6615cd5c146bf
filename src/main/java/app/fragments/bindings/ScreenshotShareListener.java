/*
 * On each click, builds a new ScreenshotClearOutput from the lazy holder and screenshotFragment
 * and hands it to runWhenViewReady on fragment.
 */
package app.fragments.bindings;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment;

public final class ScreenshotShareListener implements View.OnClickListener {
    public final ScreenshotatorLazyHolder controller;
    /**
     * Two fragment references: fragment receives the task, screenshotFragment goes into it;
     * callers may pass the same instance for both.
     */
    public final ScreenshotatorFragment screenshotFragment;
    public final ScreenshotatorFragment fragment;

    public ScreenshotShareListener(ScreenshotatorFragment screenshotatorFragment, ScreenshotatorLazyHolder controller, ScreenshotatorFragment screenshotFragment) {
        this.fragment = screenshotatorFragment;
        this.controller = controller;
        this.screenshotFragment = screenshotFragment;
    }

    @Override
    public final void onClick(View view) {
        // A new task for each click, so nothing carries over from one click to the next.
        ScreenshotClearOutput task = new ScreenshotClearOutput(this.controller, this.screenshotFragment);
        this.fragment.runWhenViewReady(task);
    }
}
