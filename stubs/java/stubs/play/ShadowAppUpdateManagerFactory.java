/*
 * Play's FakeAppUpdateManager takes the place of the Play-backed manager, and one instance is kept
 * per application, so the update state a test sets reaches every later create call.
 */
package stubs.play;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play's in-app update service (there is no Play Store here): every
 * AppUpdateManagerFactory.create gets the application's one FakeAppUpdateManager of Play's own
 * library, which answers "no update" until a test calls manager(context).setUpdateAvailable(...).
 * Named in src/test/resources/robolectric.properties, so it applies to every run.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {

    private static Context application;
    private static FakeAppUpdateManager manager;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return manager(context);
    }

    /** The stand-in of this application (a new application gets a new one, with no update). */
    public static synchronized FakeAppUpdateManager manager(Context context) {
        Context app = context.getApplicationContext();
        if (manager == null || application != app) {
            application = app;
            manager = new FakeAppUpdateManager(app);
        }
        return manager;
    }
}
