/*
 * Scripts Play Core's FakeAppUpdateManager, reached through the app's update-manager factory, to
 * offer a flexible update. It then builds the home activity from the intent that login and
 * download produce, and moves the fake through accept, download start and completion. The app only
 * observes the fake's state changes. The test checks the app's responses: the update flow's
 * confirmation, the snackbar's text and action, and the install step.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppDriver.runUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.play.ShadowAppUpdateManagerFactory;

/**
 * Play offers a flexible update when home starts; the app starts its update flow, and once
 * the update is downloaded its message offers the install, which completes the update.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class InAppUpdateTest {

    @Test
    public void offeredUpdateIsDownloadedThenInstalledFromTheMessage() throws Exception {
        Intent intent = AppDriver.loginAndDownload();
        AppDriver.stockItems();
        // The fake is fetched and primed before home is built, because home checks for the update
        // when it starts.
        FakeAppUpdateManager play = ShadowAppUpdateManagerFactory.manager(RuntimeEnvironment.getApplication());
        // Offers version code 2 as a FLEXIBLE update, which downloads in the background and is
        // then completed by the app's install prompt.
        play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);

        Activity home = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertTrue("no update flow was started", runUntil(play::isConfirmationDialogVisible, 5_000));

        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        assertTrue("no install message", runUntil(() -> message(home) != null, 5_000));
        // The snackbar's message and its action label are compared with the app's localized
        // strings, not with fixed text.
        assertEquals(home.getString(R.string.update_available), message(home).getText().toString());

        TextView install = home.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(home.getString(R.string.update_app), install.getText().toString());
        install.performClick();
        assertTrue(play.isInstallSplashScreenVisible());
    }

    /**
     * Returns the snackbar's text view only while it is shown on screen. A view still in the
     * hierarchy but hidden counts as no message.
     */
    private static TextView message(Activity home) {
        View text = home.findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? (TextView) text : null;
    }
}
