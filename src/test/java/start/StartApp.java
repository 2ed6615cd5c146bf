/*
 * Starts the app under Robolectric as a launcher would and prints the texts of its first screen.
 * LazyApplication ON delays creating the application until RuntimeEnvironment.getApplication(), so
 * the server property and device id set before that call are in place when the app starts. The
 * activity named by the launch intent is set up, and its view tree is then printed depth-first.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The start command (README): starts the server stand-in, boots the Application of the manifest,
 * launches the manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty(StubServer.PROPERTY, StubServer.shared().url());
        // A device has an id; the emulated one gets one before the application starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            // getLaunchIntentForPackage gives null when no activity has the launcher category.
            throw new IllegalStateException("The manifest has no launcher activity");
        }
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-looper tasks that are due now, such as those posted during setup, so the
        // screen is read after them.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** Prints the texts of the visible views, one a line, indented by depth. */
    private static void print(View view, String indent) {
        // A hidden or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces: a TextView two levels under the decor view prints
                // after four spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
