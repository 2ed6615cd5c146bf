/*
 * Gives catalogue 1 its datasheet tabs, reaches its item list, registers the analytics key on the
 * stub server, and opens an item in 3D through SceneTest.openFromDatasheet. It waits for the first
 * event to arrive. Then it checks that exactly one event was sent, in a single request, carrying
 * the viewer action, the view service, the catalogue id and the item's reference.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrerel.osmose.android.duvivier.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.server.StubServer;

/**
 * An item opened in the 3D view from its datasheet records its view (the viewer's "360"),
 * which the app sends to the analytics service at once, as a batch of its lines: the service gets
 * the item's catalogue and reference. (AnalyticsSyncTest: the events that could not be sent.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class AnalyticsTest {

    @Test
    public void itemShownIn3dIsSentToTheAnalyticsService() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity list = CatalogSteps.toItemList();
        // Registered before openFromDatasheet, because the view event checked below is sent while
        // that call opens the 3D view.
        StubServer.shared().setApiKey("analytics.example", list.getString(R.string.analytics_service_key));
        SceneTest.openFromDatasheet(list);

        assertTrue("no view event sent",
                AppDriver.runUntil(() -> !StubServer.shared().received().analyticsEvents().isEmpty(), 5_000));
        List<Map<String, Object>> events = StubServer.shared().received().analyticsEvents();
        assertEquals(1, events.size());
        assertEquals(1, StubServer.shared().requests().stream().filter(r -> r.contains("analytics.example")).count());
        assertEquals("360", events.get(0).get("action"));
        assertEquals("view", events.get(0).get("service"));
        // The catalogue id arrives as the string "1", not as a number, so the comparison is with a
        // string.
        assertEquals("1", events.get(0).get("catalog_id"));
        assertEquals("SOFA-1", events.get(0).get("client_ref"));
    }
}
