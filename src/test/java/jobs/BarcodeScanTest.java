package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrerel.osmose.android.activities.fragments.BarCodeFragment;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.services.CacheService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.StubServer;

/** Job 13: from the launcher to home, the scanner shortcut opens the barcode screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class BarcodeScanTest {

    private Application app;

    @Before
    public void device() {
        System.setProperty(StubServer.PROPERTY, StubServer.shared().url());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CacheService.class);
        CacheService service = Robolectric.buildService(CacheService.class, intent).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, CacheService.class), service.onBind(intent));
        shadowApp.declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
        shadowApp.grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void scansFromHomeShortcut() throws Exception {
        Activity home = home();
        print(home.getWindow().getDecorView(), "");
        View shortcut = clickable(find(home.getWindow().getDecorView(), "Scanner"));
        assertNotNull("no scanner shortcut", shortcut);
        assertTrue(shortcut.performClick());
        Intent scan = next(".BarcodeActivity", 5_000);
        assertNotNull("the scanner was not opened", scan);
        FragmentActivity scanner = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(scan.getComponent().getClassName()).asSubclass(Activity.class), scan).setup().get();
        runUntil(() -> false, 1_000);
        BarCodeFragment fragment = (BarCodeFragment) scanner.getSupportFragmentManager().findFragmentByTag("BarCodeFragmentTag");
        assertNotNull(fragment);
        assertNotNull("no camera source", fragment.getCameraSource());
        print(scanner.getWindow().getDecorView(), "");
    }

    private Activity home() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        runUntil(() -> splash.findViewById(R.id.login_field).isEnabled(), 5_000);
        ((EditText) splash.findViewById(R.id.login_field)).setText("demo");
        ((EditText) splash.findViewById(R.id.password_field)).setText("demo1234");
        assertTrue(splash.findViewById(R.id.login_button).performClick());
        Intent homeIntent = next(".HomeActivity", 120_000);
        assertNotNull("home was not opened", homeIntent);
        Activity home = Robolectric.buildActivity(
                Class.forName(homeIntent.getComponent().getClassName()).asSubclass(Activity.class), homeIntent).setup().get();
        runUntil(() -> false, 2_000);
        return home;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private Intent next(String name, long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && started[0] == null;
                    i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith(name)) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        }, timeoutMs);
        return started[0];
    }

    private static void print(View view, String indent) {
        String id = "";
        try { id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : ""; } catch (Exception e) { }
        System.out.println(indent + view.getClass().getSimpleName() + " #" + id + " vis=" + view.getVisibility()
                + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "") + (view.hasOnClickListeners() ? " CLICK" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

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
