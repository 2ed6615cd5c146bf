/*
 * Wires the video screen's close button, video area and seek bar to a player and its host
 * fragment. Taps go through PlayerClickListener, with index 0 to close and 1 to play or pause. The
 * player is assigned afterwards through the public field. updateProgress redraws the seek bar on a
 * 0–1000 scale and is skipped while userSeeking is true.
 */
package app.videoplayer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import checks.Checks;

import app.items.SeekBarListener;

import java.util.Timer;

public final class VideoControls {
    public boolean buffering;
    public final VideoFragmentListener listener;
    public final View loadingView;
    public ExoPlayer player;
    public final SeekBar seekBar;
    public Timer progressTimer;
    public boolean userSeeking;

    static {
        new VideoControlsCompanion(null);
    }

    public VideoControls(View view, VideoPlayer externalListener) {
        Checks.checkNotNullParameter(view, "videoView");
        Checks.checkNotNullParameter(externalListener, "externalListener");
        this.listener = externalListener;
        View findViewById = view.findViewById(R.id.video_fragment_close);
        // Index 0 dismisses the fragment, and index 1 on the container toggles playback.
        findViewById.setOnClickListener(new PlayerClickListener(this, 0));
        View findViewById2 = view.findViewById(R.id.video_fragment_video_container);
        findViewById2.setOnClickListener(new PlayerClickListener(this, 1));
        View findViewById3 = view.findViewById(R.id.video_fragment_loadingview);
        Checks.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.loadingView = findViewById3;
        this.seekBar = (SeekBar) view.findViewById(R.id.video_fragment_seekbar);
        Checks.notNull(this.seekBar);
        // Positions are drawn in thousandths of the duration, and updateProgress scales to match.
        this.seekBar.setMax(1000);
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
    }

    public static final VideoFragmentListener getListener(VideoControls videoControls) {
        return videoControls.listener;
    }

    public static final ExoPlayer getPlayer(VideoControls videoControls) {
        return videoControls.player;
    }

    public static final void setUserSeeking(VideoControls videoControls, boolean userSeeking) {
        videoControls.userSeeking = userSeeking;
    }

    public static final void updateProgress(VideoControls videoControls) {
        Player exoPlayer;
        // No redraw while the user drags, so the thumb is not pulled away, and none before a
        // player exists.
        if (!videoControls.userSeeking && (exoPlayer = videoControls.player) != null) {
            ProgressBar progressBar = videoControls.seekBar;
            if (progressBar == null) {
                return;
            }
            // Skipping non-positive durations avoids dividing by zero while the length is unknown.
            if (exoPlayer.getDuration() > 0) {
                // Multiplying before dividing keeps precision in long arithmetic: 30,000 ms of
                // 120,000 ms gives 250.
                progressBar.setProgress((int) ((1000 * exoPlayer.getCurrentPosition()) / exoPlayer.getDuration()));
            }
            // The buffered percentage, 0–100, times 10 fits the same 0–1000 scale, so 45% draws at
            // 450.
            progressBar.setSecondaryProgress(exoPlayer.getBufferedPercentage() * 10);
        }
    }
}
