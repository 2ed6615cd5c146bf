/*
 * Writes three analytics rows straight into the app's analytics table before login, then logs in,
 * waits for home, and waits for the stub server to report three received events. It then checks
 * four things. The events reached the analytics host in a single request. They keep their
 * insertion order. Their stored columns arrive under the service's field names. The table empties
 * once they are sent. The API key is registered on the stub server before launch, so the app's
 * request is accepted.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ValueCollector;
import app.db2.DataLayer;
import com.talrerel.osmose.android.duvivier.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.server.StubServer;

/**
 * The analytics' kept events: view events that an earlier session could not send stay in the app's
 * analytics table (as ViewEventSender keeps them); the next content download syncs them to the
 * analytics service in one batch, and the sent rows leave the table.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class AnalyticsSyncTest {

    @Test
    public void storedEventsAreSyncedInOneBatchByTheDownload() throws Exception {
        Application app = AppDriver.device();
        StubServer.shared().setApiKey("analytics.example", app.getString(R.string.analytics_service_key));
        Activity splash = AppDriver.launch(app);
        // Seconds, not milliseconds. Each row is one second older than the one before: row 0 gets
        // now, row 1 now - 1, row 2 now - 2.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 3; i++) {
            ValueCollector row = new ValueCollector();
            row.longValues.put("timestamp", now - i);
            row.put("action", "360");
            row.longValues.put("c_id", 1L);
            row.longValues.put("f_id", 160L + i);
            row.put("f_ref", "ref-" + i);
            row.put("f_c_ref", "client-" + i);
            // Goes through the same DatabaseHelper the app reads, so the download finds these rows
            // as leftovers of an earlier session.
            analytics().insert("analytics", row);
        }

        AppDriver.login(splash, "demo", "demo1234");
        assertTrue("home was not opened", AppDriver.runUntilStarted(app, ".HomeActivity", 120_000) != null);
        assertTrue("the stored events were not sent",
                AppDriver.runUntil(() -> StubServer.shared().received().analyticsEvents().size() == 3, 10_000));

        List<Map<String, Object>> events = StubServer.shared().received().analyticsEvents();
        // Exactly one request names the analytics host, which shows the three events went as one
        // batch and not as three calls.
        assertEquals(1, StubServer.shared().requests().stream().filter(r -> r.contains("analytics.example")).count());
        // Row 0's f_ref comes back as product_ref and row 2's f_c_ref as client_ref, so both the
        // order and the renaming of columns are checked.
        assertEquals("ref-0", events.get(0).get("product_ref"));
        assertEquals("client-2", events.get(2).get("client_ref"));
        assertEquals("360", events.get(1).get("action"));
        // The rows may be deleted after the send completes, so the count is polled for up to 5
        // seconds rather than read once.
        assertTrue("the sent events stay stored", AppDriver.runUntil(() -> stored() == 0, 5_000));
    }

    private static int stored() {
        // Counts rows by stepping the cursor to its end. The try-with-resources closes the cursor
        // even when stepping throws.
        try (CursorResultSet rows = analytics().query("SELECT _id FROM analytics", ColumnType.LONG)) {
            int count = 0;
            while (rows.moveToNext()) {
                count++;
            }
            return count;
        }
    }

    private static DatabaseHelper analytics() {
        return DataLayer.Companion.getAnalyticsData().getAnalyticsTable().database();
    }
}
