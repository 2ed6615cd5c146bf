/*
 * A timer task that refreshes the video progress UI. Each tick wraps the controls in a new
 * ProgressUpdater and hands it to the player fragment.
 */
package app.videoplayer;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final VideoControls controls;

    public ProgressTimerTask(VideoControls videoControls) {
        this.controls = videoControls;
    }

    @Override
    public final void run() {
        VideoControls videoControls = this.controls;
        VideoFragmentListener listener = VideoControls.getListener(videoControls);
        ProgressUpdater updater = new ProgressUpdater(videoControls);
        VideoPlayer fragment = (VideoPlayer) listener;
        // The timer runs on its own thread, so the update goes through the fragment's postOrRun
        // instead of touching views here.
        fragment.postOrRun(updater, null);
    }
}
