/*
 * Holds process-wide static state: debug flags, the latest constructed instance and a weak
 * reference to the front activity. Each instance keeps the application context and reads
 * preference strings through DataAccess.
 */
package app.files;

import android.app.Activity;
import android.content.Context;

import app.configuration.PreferenceKey;
import app.db2.DataAccess;

import java.lang.ref.WeakReference;

/**
 * The app's settings: debug flags, the activity in front, and the stored preference values.
 */
public class Settings {
    /** Debug flags; bit 2 shows the stats overlay of the 3D scene. */
    public static int flags;

    /**
     * The last constructor call overwrites this, and getInstance() returns null until some
     * Settings has been constructed.
     */
    private static Settings instance;
    /**
     * A weak reference keeps a finished activity from being held in memory; getCurrentActivity()
     * returns null before any activity is set or once it is collected.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public final Context context;

    public Settings(Context context) {
        // The application context is stored rather than the given one, so an activity passed in is
        // not retained.
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static Settings getInstance() {
        return instance;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The stored value of the preference, or null when none is stored. */
    public String getValue(PreferenceKey key) {
        return DataAccess.getPreferencesData().getString(key);
    }
}
