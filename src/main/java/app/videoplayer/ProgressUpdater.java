/*
 * Runnable that refreshes the seek bar of the video controls when it is posted.
 */
package app.videoplayer;

/**
 * Moves the seek bar of the controls to the player's current position; run on the main thread.
 */
public final class ProgressUpdater implements Runnable {
    public final VideoControls controls;

    public ProgressUpdater(VideoControls controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        // Delegates to the static helper, passing the controls held since construction.
        VideoControls.updateProgress(controls);
    }
}
