package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppDriver.runUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.api3.CacheDatabase;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * From the launcher, a wrong password and an empty field are refused; the right ones log in,
 * download the content with its files and open home; a second start with the stored credentials and
 * content offers the content refresh (this flavour's systematic update suggestion), which, taken, opens
 * home without the login. The tests share one process
 * (the app's stores stay open from one to the next), so the refusals, which leave no content, run
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class StartJobTest {

    @Test
    public void a_refusesEmptyPassword() throws Exception {
        Application app = AppDriver.device();
        Activity splash = AppDriver.launch(app);
        int before = tokenRequests();
        AppDriver.login(splash, "demo", "");

        runUntil(() -> false, 3_000);
        assertEquals(before, tokenRequests());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_button).getVisibility());
        // The form stays, so the refused login can be corrected.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.password_field_wrapper).getVisibility());
    }

    @Test
    public void b_refusesWrongPassword() throws Exception {
        Application app = AppDriver.device();
        Activity splash = AppDriver.launch(app);
        int before = tokenRequests();
        AppDriver.login(splash, "demo", "not-the-password");

        assertTrue("no login was asked", runUntil(() -> tokenRequests() > before, 60_000));
        assertTrue("the refusal was not shown", runUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        // The refusal stays on the splash until it is read: the splash is not started again under it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isDestroyed());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue("the splash did not start again", runUntil(splash::isDestroyed, 5_000));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(CacheDatabase.get().listIds("catalogs").isEmpty());
        // Started again, the form offers the stored login; a login typed over it stays when refused.
        Activity again = AppDriver.launch(app);
        EditText field = again.findViewById(R.id.login_field);
        assertEquals("demo", field.getText().toString());
        AppDriver.login(again, "other", "");
        runUntil(() -> false, 2_000);
        assertEquals("other", field.getText().toString());
    }

    @Test
    public void c_logsInAndDownloadsToHome() throws Exception {
        AppDriver.loginAndDownload();
        assertEquals(2, CacheDatabase.get().listIds("catalogs").size());
        assertEquals(true, StubServer.shared().requests().contains("POST /api.example/api/v7/security"));
    }

    @Test
    public void d_secondStartWithStoredCredentialsGoesHome() throws Exception {
        AppDriver.loginAndDownload();
        // The launcher starts again: the stored credentials and content need no login form; this flavour's
        // systematic update suggestion offers a content refresh, which the user takes, then home opens.
        Application app = RuntimeEnvironment.getApplication();
        int tokens = tokenRequests();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View update = splash.findViewById(R.id.update_button);
        assertTrue("no refresh was suggested", runUntil(() -> update.isEnabled() && update.isShown(), 10_000));
        assertTrue(ModelConfiguration.isSystematicUpdateSuggestionEnabled);
        assertFalse(splash.findViewById(R.id.login_field).isEnabled());
        int requests = StubServer.shared().requests().size();
        assertTrue(update.performClick());
        Intent home = AppDriver.runUntilStarted(app, ".HomeActivity", 60_000);
        assertNotNull("home was not opened", home);
        assertTrue("the content was not refreshed", StubServer.shared().requests().size() > requests);
        assertEquals("the login was asked again", tokens, tokenRequests());
    }

    private static int tokenRequests() {
        return (int) StubServer.shared().requests().stream().filter(r -> r.endsWith("/oauth/v2/token")).count();
    }
}
