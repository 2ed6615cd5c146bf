package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AppDriver.runUntil;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;

import app.accessory.AccessoryZoneMapper;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import splashscreen.DownloadState;
import start.AppDriver;
import stubs.server.StubServer;

/**
 * The login hands the download to the bound CacheService; the splash shows its progress,
 * its pause button stops the service's requests and its resume button goes on to home.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class DownloadServiceTest {

    @Test
    public void downloadsPausesAndResumesToHome() throws Exception {
        Application app = AppDriver.device();
        Activity splash = AppDriver.launch(app);
        SplashScreenActivity activity = (SplashScreenActivity) splash;
        // The server keeps the documents after the first few waiting, so the download is seen half-way.
        StubServer.shared().hold("/files.example/", 3);
        AppDriver.login(splash, "demo", "demo1234");

        // The service downloads: the splash shows the progress it reports, as it moves on.
        ProgressBar bar = splash.findViewById(R.id.splashscreen_progressbar);
        assertTrue("no progress was shown: " + activity.controller().getState(), runUntil(() ->
                activity.controller().getState() == DownloadState.DOWNLOADING && bar.getProgress() > 0, 60_000));
        int shown = bar.getProgress();
        StubServer.shared().hold("/files.example/", 3);
        assertTrue("the progress stayed at " + shown, runUntil(() -> bar.getProgress() != shown, 60_000));
        assertEquals(DownloadState.DOWNLOADING, activity.controller().getState());

        // Pause: the service stops asking the server.
        assertTrue(splash.findViewById(R.id.pause_resume_button).performClick());
        assertEquals(DownloadState.PAUSED, activity.controller().getState());
        StubServer.shared().release();
        runUntil(() -> false, 1_000);
        // Paused, the splash shows its resume and stop buttons.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pause_resume_button).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.stop_button).getVisibility());
        int paused = StubServer.shared().requests().size();
        runUntil(() -> false, 3_000);
        assertEquals("requests went on while paused", paused, StubServer.shared().requests().size());

        // Resume: the download goes on to home.
        assertTrue(splash.findViewById(R.id.pause_resume_button).performClick());
        assertNotNull("home was not opened", AppDriver.runUntilStarted(app, ".HomeActivity", 120_000));
        assertTrue(StubServer.shared().requests().size() > paused);
        assertFalse(activity.controller().getState() == DownloadState.PAUSED);

        // A zone override's '|'-separated config targets are stored one by one, each trimmed.
        Map<String, Object> override = new HashMap<>();
        override.put("catalog_id", 1L);
        override.put("modelable_type", "furniture");
        override.put("config_target", "seat | back");
        TableRequest rows = (TableRequest) new AccessoryZoneMapper(null).apply(new ValueMap(override, true));
        assertEquals("seat|back", ((ValueCollector) rows.values.get(0)).strings.get("config_target"));
    }
}
