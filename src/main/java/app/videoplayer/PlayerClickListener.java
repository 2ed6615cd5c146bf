/*
 * A single click handler shared by two VideoControls views, told apart by index. Index 0 closes
 * the player screen through the fragment listener. Any other index toggles play and pause on the
 * current player.
 */
package app.videoplayer;

import android.view.View;

import androidx.media3.common.Player;

import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import checks.Checks;

public final class PlayerClickListener implements View.OnClickListener {
    public final int index;
    public final VideoControls owner;

    public PlayerClickListener(VideoControls videoControls, int i) {
        this.index = i;
        this.owner = videoControls;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        VideoControls videoControls = this.owner;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(videoControls, "this$0");
                ((VideoPlayer) videoControls.listener).dismiss();
                return;
            default:
                Checks.checkNotNullParameter(videoControls, "this$0");
                Player player = VideoControls.getPlayer(videoControls);
                if (player != null) {
                    // Flipping playWhenReady pauses a playing video and resumes a paused one. With
                    // no player attached yet, the tap does nothing.
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    return;
                }
                return;
        }
    }
}
