/*
 * The operations a player owner offers a VideoPlayer fragment: attach, detach, release, and a
 * playback-state supplier.
 */
package app.videoplayer;

import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import kotlin.jvm.functions.Function0;

public interface VideoPlayerCallbacks {
    Function0 getPlaybackState();

    void attachPlayer(VideoPlayer player);

    void detachPlayer(VideoPlayer player);

    void releasePlayer();
}
