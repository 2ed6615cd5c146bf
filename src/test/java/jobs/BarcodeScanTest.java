/*
 * Opens the barcode screen from home's scanner shortcut, with the camera permission granted, and
 * builds the activity from the started intent. Codes are fed through StandInBarcodeCamera.code,
 * which the shadowed decoder reports once the preview surface has been created. First, a datasheet
 * deep link built on the app's QR protocol string must open CatalogActivity showing the item. Then
 * a pause and resume restarts the camera on a plain numeric code. That code must finish the
 * scanner with the wrong-link toast and start no screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import stubs.camera.StandInBarcodeCamera;

/**
 * From home, the scanner shortcut opens the barcode screen; its camera runs on the preview
 * and the code it shows goes to the app's link opening: a datasheet link of an item opens that
 * item's datasheet; back on the scanner, a code that is no link opens nothing (the opening reports
 * a wrong link and closes the scanner).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StandInBarcodeCamera.Source.class, StandInBarcodeCamera.SourceBuilder.class,
        StandInBarcodeCamera.Decoder.class})
public final class BarcodeScanTest {

    @Test
    public void scannedLinkOpensItsItem() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity home = AppDriver.toHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The condition never holds, so this only runs the loop for a second, letting home settle
        // before the shortcut is searched.
        AppDriver.runUntil(() -> false, 1_000);
        View shortcut = AppDriver.clickable(AppDriver.findText(home.getWindow().getDecorView(), "Scanner"));
        assertNotNull("no scanner shortcut", shortcut);
        assertTrue(shortcut.performClick());
        Intent open = AppDriver.runUntilStarted(app, ".BarcodeActivity", 5_000);
        assertNotNull("the scanner was not opened", open);
        // The controller is kept, not just the activity, so the scanner can be paused and resumed
        // later in the test.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        Activity scanner = controller.get();

        // The device shows the preview's surface: the camera starts on it and sees the code.
        StandInBarcodeCamera.code = scanner.getString(R.string.qr_code_protocol)
                + "?deepLinkType=datasheet_opening&catalogId=1&furnitureId=160";
        // The preview container's first child is the SurfaceView. Robolectric's fake holder never
        // creates the surface by itself, so every registered callback is called by hand, and that
        // starts the camera.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.fragment_barcode_preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The link's catalogId=1 and furnitureId=160 name the item whose name is looked for on the
        // datasheet below.
        Intent datasheet = AppDriver.runUntilStarted(app, ".CatalogActivity", 10_000);
        assertNotNull("no datasheet opened", datasheet);
        Activity sheet = Robolectric.buildActivity(CatalogActivity.class, datasheet).setup().get();
        // Gives the datasheet's fragments time to load their content before the item's name is
        // searched for.
        AppDriver.runUntil(() -> false, 1_500);
        assertNotNull(AppDriver.findText(sheet.findViewById(R.id.fragment_catalog_container), "Canapé Alto"));

        // Back on the scanner, the camera starts again and sees a code that is no link.
        StandInBarcodeCamera.code = "4006381333931";
        // Pausing and resuming the scanner restarts the camera, which now reads the non-link code
        // set just before.
        controller.pause().resume();
        // Polls until the scanner is finishing. The assert right after repeats the check, so a
        // timeout fails with a message.
        AppDriver.runUntil(() -> scanner.isFinishing(), 10_000);
        assertTrue("the scanner stays", scanner.isFinishing());
        assertEquals(scanner.getString(R.string.error_wrong_link), ShadowToast.getTextOfLatestToast());
        // The datasheet intent was already taken from the queue above, so null here means the
        // wrong code started nothing new.
        assertNull("a screen was opened", shadowOf(app).getNextStartedActivity());
    }
}
