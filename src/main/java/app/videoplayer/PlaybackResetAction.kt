/*
 * Refreshes the progress display of the given video controls when invoked.
 */
package app.videoplayer

internal class PlaybackResetAction(private val viewHolder: VideoControls) : () -> Unit {
    override fun invoke() {
        VideoControls.updateProgress(viewHolder)
    }
}
