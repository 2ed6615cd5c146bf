package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.services.CacheService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.StubServer;

/** The way users reach home: the manifest's launcher, the login form (demo), the download. */
final class Launch {

    private Launch() {}

    /** The device: the server stand-in's address, an id, and the content service bound in process. */
    static Application device() {
        System.setProperty(StubServer.PROPERTY, StubServer.shared().url());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CacheService.class);
        CacheService service = Robolectric.buildService(CacheService.class, intent).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, CacheService.class), service.onBind(intent));
        shadowApp.declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
        // The device is on the internet (Wi-Fi).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return app;
    }

    static Activity home(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        run(() -> splash.findViewById(R.id.login_field).isEnabled(), 5_000);
        ((EditText) splash.findViewById(R.id.login_field)).setText("demo");
        ((EditText) splash.findViewById(R.id.password_field)).setText("demo1234");
        assertTrue(splash.findViewById(R.id.login_button).performClick());
        return open(app, started(app, ".HomeActivity", 120_000));
    }

    static Activity open(Application app, Intent intent) throws Exception {
        assertNotNull("not started", intent);
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        run(() -> false, 1_000);
        return activity;
    }

    static Intent started(Application app, String name, long timeoutMs) {
        Intent[] found = new Intent[1];
        run(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().contains(name)) found[0] = next;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** The clickable view that shows the text (or holds a view that does), or null. */
    static View clickable(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper (its clock too) while background work goes on, until done. */
    static boolean run(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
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
