package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.mode.ModeViewer;
import app.scene3.EditorSession;
import app.scene8.SceneHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talrerel.osmose.android.activities.VisualizationActivityLandscape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.gdx.StandInGL;

/**
 * Job 7: the configurator that home's AR shortcut opens starts its libGDX scene on the GL
 * stand-in: the surface creates the scene (its editor session, its active scene mode) and frames
 * render.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class SceneTest {

    @Test
    public void theConfiguratorSceneCreatesAndRenders() throws Exception {
        Activity configurator = openConfigurator();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        Gdx.gl = Gdx.gl20 = StandInGL.gl20();
        graphics.onSurfaceChanged(StandInGL.gl10(), 1280, 800);
        long created = graphics.getFrameId();
        for (int frame = 0; frame < 5; frame++) {
            graphics.onDrawFrame(null);
            AppDriver.runUntil(() -> false, 100);
        }
        assertNotNull("no editor session", EditorSession.instance);
        assertTrue("not the viewer scene", SceneHolder.getActive() instanceof ModeViewer);
        assertEquals("frames not rendered", created + 5, graphics.getFrameId());
    }

    /** Home's AR shortcut, with the camera granted, opens the configurator. */
    static Activity openConfigurator() throws Exception {
        Activity home = AppDriver.toHome();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View shortcut = CatalogSteps.find(home.findViewById(com.talrerel.osmose.android.duvivier.R.id.content_frame), "Réalité augmentée");
        assertNotNull(shortcut);
        while (!shortcut.hasOnClickListeners()) {
            shortcut = (View) shortcut.getParent();
        }
        assertTrue(shortcut.performClick());
        Intent intent = AppDriver.runUntilStarted(home.getApplication(), ".VisualizationActivity", 5_000);
        assertNotNull("the configurator was not opened", intent);
        Activity configurator = Robolectric.buildActivity(VisualizationActivityLandscape.class, intent).setup().get();
        AppDriver.runUntil(() -> false, 1_000);
        return configurator;
    }
}
