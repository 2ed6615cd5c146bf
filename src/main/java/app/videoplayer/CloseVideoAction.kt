/*
 * Closes the video by having the player run an activity operation that removes its own fragment.
 */
package app.videoplayer

import com.talrerel.osmose.android.util.videoplayer.VideoPlayer

internal class CloseVideoAction(private val player: VideoPlayer) : () -> Unit {
    override fun invoke() {
        player.runActivityOperation(operation = FragmentRemoval(player))
    }
}
