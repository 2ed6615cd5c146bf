package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.play.ShadowAppUpdateManagerFactory;

/**
 * Job 18: with an update on Play, home's start asks for a flexible update; once it is downloaded
 * the app offers to install it, and its button completes the update.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class InAppUpdateTest {

    private Application app;

    @Before
    public void device() {
        app = Launch.device();
    }

    @Test
    public void offersAndInstallsAFlexibleUpdate() throws Exception {
        FakeAppUpdateManager play = ShadowAppUpdateManagerFactory.manager(app);
        play.setUpdateAvailable(2);

        Activity home = Launch.home(app);
        assertTrue("the update flow was not started", play.isConfirmationDialogVisible());

        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        Launch.run(() -> Launch.find(home.getWindow().getDecorView(), home.getString(R.string.update_available)) != null, 3_000);
        View install = Launch.clickable(home.getWindow().getDecorView(), home.getString(R.string.update_app));
        assertNotNull("no install prompt", install);
        install.performClick();
        assertTrue("the update was not completed", play.isInstallSplashScreenVisible());
    }
}
