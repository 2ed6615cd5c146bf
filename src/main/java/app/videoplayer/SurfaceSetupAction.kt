/*
 * Registers the player as the surface holder's callback, then gives the player a VideoControls
 * built from the holder's controls.
 */
package app.videoplayer

import com.talrerel.osmose.android.util.videoplayer.VideoPlayer

internal class SurfaceSetupAction(private val player: VideoPlayer) : (VideoViewHolder) -> Unit {
    override fun invoke(vh: VideoViewHolder) {
        vh.surfaceViewLoader().value.holder
            .apply { addCallback(player) }
            .also { player.setPlaybackState(VideoControls(vh.controlsHolder(), player)) }
    }
}
