/*
 * ConfigReceiver that only holds the splash controller and its activity. Both are fixed at
 * construction, and the class adds no behavior of its own.
 */
package splashscreen;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController;

import app.cache3.ConfigReceiver;

public final class SplashScreenDependencies implements ConfigReceiver {

    public final SplashScreenController dependencies;
    public final SplashScreenActivity activity;

    public SplashScreenDependencies(
            final SplashScreenController dependencies, final SplashScreenActivity activity) {
        this.dependencies = dependencies;
        this.activity = activity;
    }
}
