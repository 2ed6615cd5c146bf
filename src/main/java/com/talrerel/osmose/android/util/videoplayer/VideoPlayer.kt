/*
 * Fragment that owns an ExoPlayer only between onStart and onStop. onStart builds and prepares the
 * player from the serialized url and the auto-restart flag in the arguments, links it to the
 * controls and the view, and starts a progress timer. onStop cancels the timer, unlinks the player
 * and releases it. The surface callbacks attach and detach the player's video output, and playback
 * and size events reach the view as actions. Controls may arrive before or after the player
 * exists, because both setPlaybackState and onStart link them.
 */
package com.talrerel.osmose.android.util.videoplayer

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.android.base.ConfiguratorScreen
import androidx.media3.common.VideoSize
import app.videoplayer.AspectRatioAction
import app.videoplayer.PlayerSurfaceAction
import app.videoplayer.ProgressTimerTask
import app.videoplayer.SurfaceVisibilityAction
import app.videoplayer.VideoPlayerCallbacks
import app.videoplayer.SurfaceSetupAction
import app.videoplayer.VideoControls
import app.videoplayer.VideoFragmentHelper
import app.videoplayer.VideoFragmentListener
import app.videoplayer.VideoUrlHolder
import app.videoplayer.VideoViewHolder
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import java.util.Timer

/**
 * Plays a video (the home's introduction video, a product's videos) over the screen, with its
 * controls: play and pause, seek, close. Started by VideoFragmentHelper.show with the video's url.
 */
class VideoPlayer : BaseFragment<VideoViewHolder>(), SurfaceHolder.Callback, VideoFragmentListener, Player.Listener {

    /**
     * Null outside the onStart to onStop span; every use in this class goes through a safe call.
     */
    private var player: ExoPlayer? = null
    private var controls: VideoControls? = null

    override fun createViewHolder(root: View): ConfiguratorScreen = VideoViewHolder(root)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateView(inflater, container, savedInstanceState, R.layout.fragment_video).also {
            updateView(SurfaceSetupAction(this))
            // The panel that shows the video holds it while it is shown (ToolVideos: detachPlayer stores it).
            (parentFragment as? VideoPlayerCallbacks)?.detachPlayer(this)
        }

    override fun onDestroyView() {
        (parentFragment as? VideoPlayerCallbacks)?.attachPlayer(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        player = exoPlayer
        // REPEAT_MODE_ONE loops the single item forever; when the argument is missing, the flag
        // defaults to false.
        exoPlayer.repeatMode = if (autoRestart()) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        // With no url, no media item is set, but prepare still runs on the empty player.
        videoUrl()?.let { exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(it))) }
        // The listener is registered before prepare, so the state changes that prepare causes
        // reach this fragment.
        exoPlayer.addListener(this)
        exoPlayer.prepare()
        controls?.player = exoPlayer
        // The task runs at once and then every 500 ms on the Timer's own thread. The timer is
        // started only when controls are already set, and onStop cancels it.
        controls?.let { it.progressTimer = Timer().apply { schedule(ProgressTimerTask(it), 0, 500) } }
        updateView(PlayerSurfaceAction(exoPlayer))
    }

    override fun onStop() {
        // The timer is cancelled and the controls are unlinked before the release, so the controls
        // no longer hold a released player.
        controls?.progressTimer?.cancel()
        controls?.player = null
        player?.release()
        player = null
        super.onStop()
    }

    private fun videoUrl(): String? {
        val args = arguments ?: return null
        // The typed getSerializable exists only from API 33; older versions use the untyped call
        // and cast the result.
        val holder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("VideoFragmentVideoKey", VideoUrlHolder::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("VideoFragmentVideoKey") as VideoUrlHolder?
        }
        return holder?.videoUrl
    }

    private fun autoRestart(): Boolean = arguments?.getBoolean("VideoFragmentAutoRestartKey", false) ?: false

    /** The controls of the shown video; they drive the current player. */
    fun setPlaybackState(videoControls: VideoControls) {
        controls = videoControls
        // Can be null if the player has not been built yet; onStart links it later.
        videoControls.player = player
    }

    /** Runs the operation with the views and the fragment manager of the activity, when both exist. */
    fun runActivityOperation(operation: (VideoViewHolder, FragmentManager) -> Unit) {
        // Without an attached activity, the operation is dropped.
        val manager = activity?.supportFragmentManager ?: return
        updateView { operation(it, manager) }
    }

    /** Runs the block on the views now when they exist, else does nothing. */
    fun postOrRun(block: Runnable, delay: Long?) {
        postWhenBound({ block.run() }, null)
    }

    /** Closes the video. */
    fun dismiss() {
        // Schedules the removal with commit, then invokes the parent's playbackState callback if
        // the parent provides one.
        parentFragmentManager.beginTransaction().remove(this).commit()
        (parentFragment as? VideoPlayerCallbacks)?.playbackState?.invoke()
    }

    /** The surface shows once the video is ready, in the video's proportions. */
    override fun onPlaybackStateChanged(playbackState: Int) = updateView(SurfaceVisibilityAction(playbackState))

    override fun onVideoSizeChanged(videoSize: VideoSize) = updateView(AspectRatioAction(videoSize))

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Does nothing while no player exists.
        player?.setVideoSurfaceHolder(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Detaching here, before the surface is destroyed, keeps the player from rendering to a
        // surface that no longer exists.
        player?.clearVideoSurfaceHolder(holder)
    }

    companion object {
        /** The app's video (stored or of the content), or null when there is none. */
        @JvmStatic
        fun videoUrl(context: Context): String? = VideoFragmentHelper.getVideoUrl(context)

        /**
         * Activity overload that delegates to the same helper as videoUrl.
         */
        @JvmStatic
        fun getVideoUrl(activity: Activity): String? = VideoFragmentHelper.getVideoUrl(activity)
    }
}
