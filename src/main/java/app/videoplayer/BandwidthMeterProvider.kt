/*
 * Builds a new default bandwidth meter from the player's context on each call; requireContext
 * throws when no context is attached.
 */
package app.videoplayer

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer

internal class BandwidthMeterProvider(private val player: VideoPlayer) : () -> DefaultBandwidthMeter {
    override fun invoke(): DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(player.requireContext()).build()
}
