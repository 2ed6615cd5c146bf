package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrerel.osmose.android.activities.fragments.BarCodeFragment;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.camera.StandInBarcodeCamera;

/**
 * Job 13: from home, the scanner shortcut opens the barcode screen; its camera runs on the preview
 * and the code it shows goes to the screen's detector. (The app's tracker does nothing with the
 * code: no item lookup is written, so none opens.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StandInBarcodeCamera.Source.class, StandInBarcodeCamera.SourceBuilder.class,
        StandInBarcodeCamera.Decoder.class})
public final class BarcodeScanTest {

    @Test
    public void scansFromHomeShortcut() throws Exception {
        Activity home = AppDriver.toHome();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.runUntil(() -> false, 1_000);
        View shortcut = AppDriver.clickable(AppDriver.findText(home.getWindow().getDecorView(), "Scanner"));
        assertNotNull("no scanner shortcut", shortcut);
        assertTrue(shortcut.performClick());
        Intent open = AppDriver.runUntilStarted(app, ".BarcodeActivity", 5_000);
        assertNotNull("the scanner was not opened", open);
        FragmentActivity scanner = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        BarCodeFragment fragment = (BarCodeFragment) scanner.getSupportFragmentManager().findFragmentByTag("BarCodeFragmentTag");
        assertNotNull(fragment);
        assertNotNull("no camera source", fragment.getCameraSource());

        // The device shows the preview's surface: the camera starts on it and sees the code.
        StandInBarcodeCamera.code = "SOFA-1";
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.fragment_barcode_preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        AppDriver.runUntil(() -> false, 500);
        assertEquals(surface.getHolder(), StandInBarcodeCamera.startedOn);
    }
}
