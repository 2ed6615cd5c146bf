/*
 * Drives the configurator opened from a datasheet through two shares and checks what each carries.
 * The photo button and then the screenshot view's button start a chooser; its wrapped ACTION_SEND
 * stream is decoded as an image of a fixed size. Two analytics events sent through the primary
 * presenter then export the current project and share a zip, which must hold a .proj entry. Both
 * shares are read in order from Robolectric's queue of started activities.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chooser2.VisualizationPresenter;
import app.core.ServiceLocator;
import app.events2.AnalyticsEvent;
import com.talrerel.osmose.android.duvivier.R;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * With an item loaded in the configurator, its PHOTO button captures the scene's frame; the
 * screenshot shown over the scene is shared (its share button) as a picture of the 3D view's size;
 * the screenshotator's share hands on the zip of its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ScreenshotTest {

    @Test
    public void thePhotoButtonSharesAPictureOfTheScene() throws Exception {
        Activity configurator = SceneTest.openFromDatasheet();
        // The label is upper-cased because findText compares text exactly. clickable then climbs
        // from the matching text view to the first ancestor that has a click listener, which may
        // be the text view itself.
        View photo = AppDriver.clickable(AppDriver.findText(configurator.getWindow().getDecorView(),
                configurator.getString(R.string.configurator_button_photo).toUpperCase(Locale.getDefault())));
        assertNotNull("no photo button", photo);
        photo.performClick();
        SceneTest.frames(10);
        configurator.findViewById(R.id.fragment_visualization_screenshot_close).performClick();

        // getNextStartedActivity removes the intent it returns. This read therefore takes the
        // chooser, and the later read gets the next activity started.
        Intent chooser = shadowOf(configurator.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was shared", chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        try (InputStream in = configurator.getContentResolver().openInputStream(picture)) {
            // ImageIO returns null for a stream it cannot decode. The size checks would then fail
            // with a NullPointerException instead of an assertion message.
            BufferedImage image = ImageIO.read(in);
            assertEquals(1280, image.getWidth());
            assertEquals(800, image.getHeight());
        }

        // The screenshotator (its menu's inputs; this flavour hides the tool): the current item's
        // project exported as a script, then its results' zip shared.
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        presenter.trackEvent(AnalyticsEvent.SCREENSHOTATOR_EXPORT_JSON_CURRENT);
        // Because the condition never holds, runUntil spends the full 500 ms of wall time running
        // the looper and returns false. This gives the export time to finish before the share
        // event.
        AppDriver.runUntil(() -> false, 500);
        presenter.trackEvent(AnalyticsEvent.SCREENSHOTATOR_SHARE_OUTPUT);
        Intent zip = shadowOf(configurator.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("application/zip", zip.getType());
        try (ZipInputStream in = new ZipInputStream(configurator.getContentResolver().openInputStream(
                zip.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)))) {
            boolean project = false;
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // Every entry is read, and the flag stays true once any entry's name ends with
                // .proj, wherever that entry sits in the zip.
                project |= entry.getName().endsWith(".proj");
            }
            assertTrue("no project in the zip", project);
        }
    }
}
