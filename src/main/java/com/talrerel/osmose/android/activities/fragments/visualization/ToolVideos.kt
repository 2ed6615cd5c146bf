/*
 * Shows the video list in a tool panel backed by VideosAdapter, which onCreate creates with this
 * fragment as its listener. Recycler setup is queued when the view is created, and the list is
 * refreshed on each onStart, both through runWhenViewReady. The fragment keeps the current player
 * and a pending-load flag, which isIdle reads and the companion setters and player callbacks
 * write.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.VideosAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer
import panels.ToolPanel
import app.recycler.StateListener
import app.videoplayer.VideoPlayerCallbacks
import app.visualization.HideLoadingAction
import app.visualization.ResetToolboxAction
import app.visualization.VideoListUpdater
import app.visualization.VideosRecyclerSetup
import app.visualization.VideosSectionHolder

class ToolVideos : BaseFragment<VideosSectionHolder>(), ToolPanel, StateListener, VideoPlayerCallbacks {
    override fun isSelectedItem(): Boolean {
        // With a player held, it is dismissed and true is returned; with none, false is returned
        // and nothing else happens.
        val player = videoPlayer ?: return false
        player.dismiss()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter =
            VideosAdapter(this).also { adapter ->
                adapter.listener = this
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val inflateView =
            inflateView(
                inflater,
                container,
                savedInstanceState,
                R.layout.fragment_videos,
            )
        runWhenViewReady(VideosRecyclerSetup(this))
        return inflateView
    }

    override fun onStart() {
        super.onStart()
        // If onCreate has not set the adapter, nothing is queued.
        runWhenViewReady(VideoListUpdater(this, adapter ?: return))
    }

    override fun createBinding(view: View): VideosSectionHolder = VideosSectionHolder(view)

    override fun onStateChanged() {
        // Each adapter state change dispatches HideLoadingAction.
        eventDispatcher.dispatch(HideLoadingAction)
    }

    override fun getPlaybackState(): Function0<*>? =
        if (showControls) {
            ResetToolboxAction
        } else {
            null
        }

    override fun releasePlayer() {}

    override fun attachPlayer(player: VideoPlayer) {
        videoPlayer = null
        pendingLoad = false
    }

    override fun detachPlayer(player: VideoPlayer) {
        videoPlayer = player
        pendingLoad = false
    }

    companion object {
        /**
         * Idle requires both that no load is pending and that no player is held.
         */
        @JvmStatic
        fun isIdle(videos: ToolVideos): Boolean = !videos.pendingLoad && videos.videoPlayer == null

        @JvmStatic
        fun getAdapter(videos: ToolVideos): VideosAdapter? = videos.adapter

        @JvmStatic
        fun setShowControls(
            videos: ToolVideos,
            isShowing: Boolean,
        ) {
            videos.showControls = isShowing
        }

        @JvmStatic
        fun setPendingLoad(
            videos: ToolVideos,
            isLoading: Boolean,
        ) {
            videos.pendingLoad = isLoading
        }
    }

    var adapter: VideosAdapter? = null
    private var videoPlayer: VideoPlayer? = null
    /**
     * Set through setPendingLoad and cleared by both player callbacks.
     */
    private var pendingLoad = false
    private var showControls = false
}
