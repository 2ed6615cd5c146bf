/*
 * Makes the holder's surface view visible once the player reports the ready state; no state hides
 * it again.
 */
package app.videoplayer

import android.view.SurfaceView
import android.view.View.VISIBLE
import androidx.media3.common.Player

class SurfaceVisibilityAction(private val state: Int) : (VideoViewHolder) -> Unit {
    override fun invoke(vh: VideoViewHolder) {
        val sv: SurfaceView = vh.surfaceViewLoader().value
        if (sv.visibility != VISIBLE && state == Player.STATE_READY) {
            sv.visibility = VISIBLE
        }
    }
}
