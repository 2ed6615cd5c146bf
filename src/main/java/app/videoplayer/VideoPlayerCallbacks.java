package app.videoplayer;

import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import functions.NoArgFunction;

/**
 * Lifecycle hooks for sharing a player between VideoPlayer screens.
 */
public interface VideoPlayerCallbacks {
    NoArgFunction getPlaybackState();

    void attachPlayer(VideoPlayer player);

    void detachPlayer(VideoPlayer player);

    void releasePlayer();
}
