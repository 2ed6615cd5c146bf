/*
 * Routes the player's video output to the holder's surface view, then sets it to play once ready.
 */
package app.videoplayer

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerSurfaceAction(private val player: ExoPlayer) : (VideoViewHolder) -> Unit {
    override fun invoke(vh: VideoViewHolder) {
        player.setVideoSurfaceView(vh.surfaceViewLoader().value)
        player.playWhenReady = true
    }
}
