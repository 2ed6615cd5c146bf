package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.api3.CacheDatabase;
import app.prefs.EncryptedPreferences;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.services.CacheService;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * Job 1: from the launcher, log in with the server stand-in's credentials, download the content
 * and reach home; a wrong password and an empty field are refused. The tests share one process
 * (the app's stores stay open from one to the next), so the refusals, which leave no content, run
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class StartJobTest {

    private static StubServer server;
    private Application app;

    /** The app builds its HTTP clients when the Application starts: the address must be set first. */
    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
    }

    /**
     * The device: Android binds the app's content service for the splash (Robolectric is handed
     * its binder), and there is no Play Store whose install service ARCore's check could bind.
     */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CacheService.class);
        CacheService service = Robolectric.buildService(CacheService.class, intent).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, CacheService.class), service.onBind(intent));
        shadowApp.declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
    }

    /** The next test's application starts on preferences of its own, as in a new process. */
    @After
    public void forgetPreferences() {
        EncryptedPreferences.defaultPreferences = null;
    }

    @Test
    public void c_logsInDownloadsAndOpensHome() throws Exception {
        Activity splash = launch();
        login(splash, "demo", "demo1234");

        Intent home = runUntilStarted(120_000);
        assertNotNull("home was not opened", home);
        String homeClass = home.getComponent().getClassName();
        assertTrue(homeClass, homeClass.contains(".HomeActivity"));

        // The local cache holds the server's catalogues of this user.
        Set<Long> expected = server.accounts().check("demo", "demo1234").catalogs(null);
        assertFalse(expected.isEmpty());
        assertEquals(expected, new HashSet<>(CacheDatabase.get().listIds("catalogs")));
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/catalogs/diff.json")));

        Robolectric.buildActivity(Class.forName(homeClass).asSubclass(Activity.class), home).setup();
    }

    @Test
    public void b_refusesWrongPassword() throws Exception {
        Activity splash = launch();
        int before = tokenRequests();
        login(splash, "demo", "not-the-password");

        assertTrue("no login was asked", runUntil(() -> tokenRequests() > before, 60_000));
        assertTrue("the refusal was not shown", runUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(CacheDatabase.get().listIds("catalogs").isEmpty());
    }

    @Test
    public void a_refusesEmptyPassword() throws Exception {
        Activity splash = launch();
        int before = tokenRequests();
        login(splash, "demo", "");

        runUntil(() -> false, 3_000);
        assertEquals(before, tokenRequests());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_button).getVisibility());
    }

    /** The manifest's launcher, as StartApp starts it, shown until its login form is up. */
    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity splash = controller.setup().get();
        // The splash first shows its idle state (the fields disabled), then asks for the login.
        runUntil(() -> false, 2_000);
        assertTrue("no login form", splash.findViewById(R.id.login_field).isEnabled());
        return splash;
    }

    private void login(Activity splash, String login, String password) {
        ((EditText) splash.findViewById(R.id.login_field)).setText(login);
        ((EditText) splash.findViewById(R.id.password_field)).setText(password);
        assertTrue(splash.findViewById(R.id.login_button).performClick());
    }

    private Intent runUntilStarted(long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && next.getComponent().getClassName().contains(".HomeActivity")) {
                    started[0] = next;
                }
                next = shadowOf(app).getNextStartedActivity();
            }
            return started[0] != null;
        }, timeoutMs);
        return started[0];
    }

    private static int tokenRequests() {
        return (int) server.requests().stream().filter(r -> r.endsWith("/oauth/v2/token")).count();
    }

    /** Runs the main looper (its clock too) while the background work goes on, until done. */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
