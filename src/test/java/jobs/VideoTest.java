/*
 * Opens the configurator from a datasheet, opens its videos tool and inspects the media3 player
 * that the tool's video fragment drives. The test waits for the project to be saved, then clicks
 * the clickable ancestor of the upper-cased Videos label. It then polls the fragment tree until a
 * resumed VideoPlayer appears: the activity's first fragment, its child tool by tag, then the
 * tool's child player by tag. The ExoPlayer is reached through the tap area's click listener, and
 * its media item, repeat mode, readiness, state and error are asserted. Finally the close button
 * must remove the tool.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.chooser2.VisualizationPresenter;
import app.core.ServiceLocator;
import app.videoplayer.PlayerClickListener;
import app.videoplayer.VideoControls;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * The item opened from its datasheet in the configurator plays its video: the configurator's
 * Videos button opens the videos tool, which hands the item's only video to the media3 player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class VideoTest {

    @Test
    public void theItemsVideoPlaysInThePlayer() throws Exception {
        Activity configurator = SceneTest.openFromDatasheet();
        // Once displayed, the configurator saves the item as a project, which closes a full-screen tool.
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        assertTrue("not saved", AppDriver.runUntil(() -> presenter.model.currentState.project.isSaved(), 5_000));
        View root = configurator.getWindow().getDecorView();
        // The menu's button labels are upper case.
        String label = configurator.getString(R.string.configurator_button_videos).toUpperCase(Locale.getDefault());
        View videos = AppDriver.clickable(AppDriver.findText(root, label));
        assertNotNull("no Videos button", videos);
        videos.performClick();
        // A one-element array lets the polling lambda hand out the fragment it finds, since a
        // lambda can only capture effectively final locals.
        Fragment[] player = new Fragment[1];
        assertTrue("no player", AppDriver.runUntil(() -> {
            // get(0) takes the activity's first fragment as the host of the tools. An empty
            // fragment list throws inside the poll instead of returning false.
            Fragment tool = ((FragmentActivity) configurator).getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().findFragmentByTag("tool_videos_fragment_tag");
            player[0] = tool == null ? null : tool.getChildFragmentManager().findFragmentByTag("VideoFragmentTag");
            // Requiring isResumed makes sure requireView below has a view. A fragment found by tag
            // but not yet resumed keeps the poll going.
            return player[0] instanceof VideoPlayer && player[0].isResumed();
        }, 5_000));
        // The player that the video's controls drive (its tap area toggles play and pause).
        View area = player[0].requireView().findViewById(R.id.video_fragment_video_container);
        // The tap area's listener is cast to PlayerClickListener to read its owner, from which
        // VideoControls returns the ExoPlayer. Any other listener type throws ClassCastException
        // here.
        ExoPlayer exoPlayer = VideoControls.getPlayer(((PlayerClickListener) shadowOf(area).getOnClickListener()).owner);
        // The stand-in's video of the item, downloaded with the content: the player reads its file.
        Uri video = exoPlayer.getCurrentMediaItem().localConfiguration.uri;
        // The file check requires the media item's URI to be a path to an existing file on disk,
        // not a remote address.
        assertTrue(video + "", video.getLastPathSegment().startsWith("video-170_") && new File(video.getPath()).isFile());
        // It restarts at its end (the videos tool asks so), plays once its surface is attached, and reads the file.
        assertEquals(Player.REPEAT_MODE_ONE, exoPlayer.getRepeatMode());
        assertTrue(exoPlayer.getPlayWhenReady());
        AppDriver.runUntil(() -> false, 1_000);
        // After a second of looper time the player must have left STATE_IDLE, that is, it was
        // prepared, and it must hold no playback error.
        assertNotEquals(Player.STATE_IDLE, exoPlayer.getPlaybackState());
        assertNull(exoPlayer.getPlayerError());

        // Its close button closes the video and, the item having no other, the videos tool.
        player[0].requireView().findViewById(R.id.video_fragment_close).performClick();
        assertTrue("the videos tool stays", AppDriver.runUntil(() -> ((FragmentActivity) configurator)
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("tool_videos_fragment_tag") == null, 5_000));
    }
}
