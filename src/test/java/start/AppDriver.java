/*
 * Provides the shared steps that take a Robolectric test from a fresh device to a logged-in home
 * screen, and then work the UI. device() prepares the process state the Application reads at
 * start, launch() and login() go through the splash, and runUntilStarted() waits on the
 * started-activity queue for the home intent. toHome() then writes the stub server's items and
 * zones into the local database before building home. runUntil() is the one wait loop every step
 * uses; findText, clickable and the drawer helpers find views by their displayed text.
 */
package start;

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
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db.ValueCollector;
import app.prefs.EncryptedPreferences;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.services.CacheService;

import furniture.model.ProductType;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.StubServer;

/**
 * Drives the app the way its users start it: the device, the manifest's launcher (the splash),
 * the login as the server stand-in's demo user, the content download, then the home screen.
 * Test classes using it are annotated @LazyApplication(LazyApplication.LazyLoad.ON), so that the
 * Application starts only once device() has given the device its id and the server address.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** From the launcher, logged in as demo until the content is downloaded: the home intent. */
    public static Intent loginAndDownload() throws Exception {
        Application app = device();
        Activity splash = launch(app);
        login(splash, "demo", "demo1234");
        // Two minutes of wall time cover the login and the whole content download; a null result
        // fails the assertion below.
        Intent home = runUntilStarted(app, ".HomeActivity", 120_000);
        assertNotNull("home was not opened", home);
        return home;
    }

    /** From the launcher to the home screen, logged in as demo with the content downloaded. */
    public static Activity toHome() throws Exception {
        Intent home = loginAndDownload();
        // The items are written after the download and before home is built, so home's first
        // queries find them.
        stockItems();
        return Robolectric.buildActivity(
                Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
    }

    /**
     * The device, then the application: an id, a network, the server stand-in's address; Android
     * binds the app's content service for the splash (Robolectric is handed its binder), and
     * there is no Play Store whose install service ARCore's check could bind.
     */
    public static Application device() {
        // The property is set before RuntimeEnvironment.getApplication below, which under lazy
        // loading is the call that creates the Application.
        System.setProperty(StubServer.PROPERTY, StubServer.shared().url());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // A new application starts on preferences of its own, as in a new process.
        EncryptedPreferences.defaultPreferences = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CacheService.class);
        CacheService service = Robolectric.buildService(CacheService.class, intent).create().get();
        // Robolectric binds this intent straight to the service created above. The splash's
        // bindService therefore receives its onBind binder without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, CacheService.class), service.onBind(intent));
        // bindService calls with this action fail, as on a device without that service.
        shadowOf(app).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Both capabilities are set on the active network, so checks for internet access or an
        // unmetered connection pass.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A storage with room for the content (4 GB free).
        ShadowStatFs.registerStats(new java.io.File("/"), 1 << 20, 1 << 20, 1 << 20);
        return app;
    }

    /** The manifest's launcher, as StartApp starts it, shown until its login form is up. */
    public static Activity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash first shows its idle state (the fields disabled), then asks for the login.
        runUntil(() -> splash.findViewById(R.id.login_field).isEnabled(), 5_000);
        assertTrue("no login form", splash.findViewById(R.id.login_field).isEnabled());
        return splash;
    }

    /** Fills the splash's login form and clicks its login button. */
    public static void login(Activity splash, String login, String password) {
        ((EditText) splash.findViewById(R.id.login_field)).setText(login);
        ((EditText) splash.findViewById(R.id.password_field)).setText(password);
        assertTrue(splash.findViewById(R.id.login_button).performClick());
    }

    /** The first started activity whose class name holds the given part (the others are passed). */
    public static Intent runUntilStarted(Application app, String classPart, long timeoutMs) {
        Intent[] started = new Intent[1];
        runUntil(() -> {
            // Each pass pops intents from Robolectric's queue. Intents that name no component, or
            // whose class name lacks classPart, are consumed and not seen by later reads.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && started[0] == null;
                    next = shadowOf(app).getNextStartedActivity()) {
                // This is a substring match, so a leading dot as in .HomeActivity keeps it from
                // matching a class such as MyHomeActivity.
                if (next.getComponent() != null && next.getComponent().getClassName().contains(classPart)) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, timeoutMs);
        return started[0];
    }

    /** Runs the main looper (its clock too) while the background work goes on, until done. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        // The timeout counts wall time, not looper time. With a condition that never holds, as in
        // runUntil(() -> false, 500), the loop runs until 500 ms of real time pass, moving the
        // looper clock 100 ms per pass, then returns false.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock and runs the tasks due in that window,
            // delayed posts included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep lets background threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends as not done.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Puts the stand-in's items in the app's furnitures and category_links tables, under the
     * columns of their schema (FurnitureTable.create): the app's furniture mapper reads the id
     * and several columns under names its code hides, so no download can store an item (nor a
     * zone of the configurator, below).
     */
    public static void stockItems() {
        // The rows go into the same database the app's furniture cache reads.
        DatabaseHelper database = (DatabaseHelper) CacheDatabase.get().getFurnitureCache().getDatabase();
        for (Map<String, Object> item : StubServer.shared().data().items()) {
            ValueCollector row = new ValueCollector();
            // number returns null for a missing key, so each field read here must be present or
            // longValue throws NullPointerException.
            row.putLong("_id", number(item, "id").longValue());
            row.putLong("catalog_id", number(item, "catalog_id").longValue());
            row.putLong("structure_id", number(item, "structure_id").longValue());
            // The server's shade_category_id is stored under default_product_range. Its
            // accessorization_assembly_id goes under assembly_id only when the key is present.
            row.putLong("default_product_range", number(item, "shade_category_id").longValue());
            row.putLong("dressing_id", number(item, "dressing_id").longValue());
            if (item.containsKey("accessorization_assembly_id")) row.putLong("assembly_id", number(item, "accessorization_assembly_id").longValue());
            for (String key : new String[] {"name", "reference", "short_description", "collision_status"}) {
                row.putString(key, (String) item.get(key));
            }
            row.putString("e_name", (String) item.get("name"));
            row.putString("classifier", ProductType.safeFromValue(null).serverValue);
            for (String key : new String[] {"price", "x", "y", "z", "x_overall", "y_overall", "z_overall",
                    "weight", "position", "popularity"}) {
                row.putDouble(key, number(item, key).doubleValue());
            }
            for (String key : item.keySet()) {
                // Any key starting with parametric_ is copied as a double to a column of the same
                // name.
                if (key.startsWith("parametric_")) row.putDouble(key, number(item, key).doubleValue());
            }
            row.putBoolean("buy", (Boolean) item.get("buyable"));
            row.putBoolean("display_themes", true);
            database.insertRow("furnitures", row, true);
            // Each category id in the item's list becomes one category_links row paired with the
            // item id. An item without a categories list makes this loop throw
            // NullPointerException.
            for (Object category : (List<?>) item.get("categories")) {
                ValueCollector link = new ValueCollector();
                link.putLong("furniture_id", number(item, "id").longValue());
                link.putLong("category_id", ((Number) category).longValue());
                database.insertRow("category_links", link, false);
            }
        }
        // Zones are written into the same database once all items are in.
        stockZones(database);
    }

    /** The stand-in's zones and their links to the structure models, under ZoneCache's and ZoneLinkTable's columns. */
    private static void stockZones(DatabaseHelper database) {
        for (Map<String, Object> zone : StubServer.shared().data().zones()) {
            ValueCollector row = new ValueCollector();
            row.putLong("_id", number(zone, "id").longValue());
            row.putString("name", (String) zone.get("name"));
            // The material ids are joined with semicolons, so ["a", "b"] is stored as "a;b".
            row.putString("material_ids", String.join(";", (List<String>) zone.get("material_ids")));
            row.putLong("position", number(zone, "position").longValue());
            // The server's is_visible_in_recap flag is stored under the v_in_r column.
            row.putBoolean("v_in_r", (Boolean) zone.get("is_visible_in_recap"));
            database.insertRow("zones", row, true);
            ValueCollector link = new ValueCollector();
            link.putLong("zone_id", number(zone, "id").longValue());
            // Each zone gets exactly one zone_link row tying its id to its document_id.
            link.putLong("document_id", number(zone, "document_id").longValue());
            database.insertRow("zone_link", link, false);
        }
    }

    /**
     * This is a plain cast: an absent key gives null, and a non-numeric value throws
     * ClassCastException.
     */
    private static Number number(Map<String, Object> record, String key) {
        return (Number) record.get(key);
    }

    /** The view holding the text, shown or not, or null. */
    public static View findText(View view, String text) {
        // contentEquals compares the whole text exactly, case included, so callers must pass
        // labels as the view displays them.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in child order, so the first match in that order
            // wins. Hidden views are searched too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view or its nearest parent that listens to clicks, or null. */
    public static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            // The root view's parent is not a View, so the climb returns null when nothing up to
            // the root listens to clicks.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Opens home's drawer from the toolbar's button. */
    public static void openDrawer(Activity home) {
        ViewGroup toolbar = home.findViewById(R.id.activity_base_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked, not only the first one found.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides while it is drawn; nothing draws here, so its scroll is stepped by hand.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue("drawer closed", runUntil(() -> {
            // computeScroll steps the drawer's slide on each pass; without it isDrawerOpen would
            // not become true here.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }, 2_000));
    }

    /** Opens home's drawer from the toolbar and clicks the entry: the activity it starts. */
    public static Intent openFromDrawer(Activity home, int title, String screen) {
        openDrawer(home);
        RecyclerView menu = home.findViewById(R.id.activity_base_drawer_menu);
        View entry = null;
        for (int position = 0; entry == null && position < menu.getAdapter().getItemCount(); position++) {
            // Only rows on screen are bound, so each position is scrolled to and given 100 ms of
            // looper time before the menu is searched again.
            menu.scrollToPosition(position);
            runUntil(() -> false, 100);
            entry = findText(menu, home.getString(title));
        }
        assertNotNull(home.getString(title), entry);
        // The click goes to the whole row containing the text, not to the text view found.
        menu.findContainingItemView(entry).performClick();
        // A drawer entry that starts no matching activity within two seconds fails the assertion
        // below.
        Intent started = runUntilStarted(home.getApplication(), screen, 2_000);
        assertNotNull(screen, started);
        return started;
    }
}
