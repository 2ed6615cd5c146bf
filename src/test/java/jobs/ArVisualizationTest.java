/*
 * Opens the AR visualization from home's shortcut, with the camera permission granted and the
 * StandInArCore shadows replacing the AR session. It then renders frames by hand on StandInGL
 * through the activity's AndroidGraphics. Mode changes only take effect inside a frame, so every
 * wait calls onDrawFrame on each poll. openAr is shared with other tests that continue from the
 * loaded AR scene. The test reads the presenter from ServiceLocator to check that the model's mode
 * agrees with the active scene.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.chooser2.VisualizationPresenter;
import app.configurator4.LoadState2;
import app.core.ServiceLocator;
import app.fallback.FallbackScreen;
import app.mode.ModeViewer;
import app.scene8.SceneHolder;
import app.visualization.ArVisualizationFragment;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.camera.StandInArCore;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.gdx.StandInGL;

/**
 * From home, the AR shortcut opens the 3D view in AR mode, on a running ARCore session, and
 * its scene starts in AR mode on the GL stand-in; its SWITCH 360 control switches the scene to the
 * viewer mode, and the viewer's SWITCH AR back to the AR mode.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowAndroidGraphics.class, StandInArCore.Apk.class, StandInArCore.ArSession.class,
        StandInArCore.ArConfig.class, StandInArCore.ConfigFilter.class})
public final class ArVisualizationTest {

    @Test
    public void opensArFromHomeShortcut() throws Exception {
        FragmentActivity visualization = openAr();
        // Gdx.graphics is the AndroidGraphics the visualization activity set up; the test keeps it
        // so frames can be drawn explicitly.
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();

        // Its SWITCH 360 control leaves the camera: the scene switches to the viewer mode (CmdSwitchMode).
        AppDriver.clickable(AppDriver.findText(visualization.getWindow().getDecorView(), "SWITCH 360")).performClick();
        assertTrue("the scene did not switch to the viewer mode", AppDriver.runUntil(() -> {
            // Each poll draws one frame. The switch requested by the click is applied during a
            // frame, so without this call the active scene would never change.
            graphics.onDrawFrame(null);
            return SceneHolder.getActive().getId() == ModeViewer.MODE_ID;
        }, 10_000));
        // The presenter's model must agree with the scene holder, so the mode is checked in both
        // places.
        assertEquals(Mode3d.VIEWER, presenter.model.getMode());

        // The viewer's controls offer SWITCH AR (its camera modes): the scene switches back to the AR mode.
        AppDriver.clickable(AppDriver.findText(visualization.getWindow().getDecorView(), "SWITCH AR")).performClick();
        assertTrue("the scene did not switch to the AR mode", AppDriver.runUntil(() -> {
            graphics.onDrawFrame(null);
            // After the switch back, the active scene's id equals FallbackScreen.LAYOUT_ID rather
            // than a mode id, and that is the value compared here.
            return SceneHolder.getActive().getId() == FallbackScreen.LAYOUT_ID;
        }, 10_000));
        assertEquals(Mode3d.AR, presenter.model.getMode());
    }

    /** The steps of this test, for the tests that go on from the AR scene: returns its 3D view. */
    static FragmentActivity openAr() throws Exception {
        Activity home = AppDriver.toHome();
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the shortcut is clicked, so the AR screen can open the camera without
        // asking for the permission.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // The condition is never true, so runUntil simply runs the loop for the full second,
        // letting home finish loading before its text is searched.
        AppDriver.runUntil(() -> false, 1_000);
        View shortcut = AppDriver.clickable(AppDriver.findText(home.getWindow().getDecorView(), "Réalité augmentée"));
        assertNotNull("no AR shortcut", shortcut);
        assertTrue(shortcut.performClick());
        // runUntilStarted only returns the started intent. Robolectric does not create the
        // activity, so the next line builds it from the intent's class name.
        Intent open = AppDriver.runUntilStarted(application, ".VisualizationActivity", 30_000);
        assertNotNull("the 3D view was not opened", open);
        FragmentActivity visualization = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        // Waits for StandInArCore.running to be set, which marks the AR session as started. The
        // assert further down fails if the wait timed out.
        AppDriver.runUntil(() -> StandInArCore.running != null, 3_000);
        // The AR fragment may be nested inside other fragments, so find searches the child
        // managers as well.
        ArVisualizationFragment ar = find(visualization.getSupportFragmentManager());
        assertNotNull("no 3D view", ar);
        assertEquals(Mode3d.AR, ar.getViewMode());
        assertNotNull("the AR session is not running", StandInArCore.running);

        // On the GL stand-in the AR scene starts: its first frame applies the AR mode, which starts
        // the scene, and the 3D view reports it loaded.
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        // GL calls must reach StandInGL before the first frame is drawn. Both gl and gl20 are
        // assigned, so code reading either one gets the same object.
        Gdx.gl = Gdx.gl20 = StandInGL.gl20();
        // Reports a 1280 by 800 surface before any frame is drawn, so the first frame has a size
        // to lay out the scene in.
        graphics.onSurfaceChanged(StandInGL.gl10(), 1280, 800);
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        assertTrue("the AR scene did not start", AppDriver.runUntil(() -> {
            graphics.onDrawFrame(null);
            // LOADED from the project controller marks the AR scene as started and loaded.
            return presenter.projectController.getModelState() == LoadState2.LOADED;
        }, 10_000));
        assertEquals(Mode3d.AR, presenter.model.getMode());
        return visualization;
    }

    // Depth-first search over the manager's fragments and then each fragment's child manager.
    // Returns the first ArVisualizationFragment found, or null when none exists at any depth.
    private static ArVisualizationFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ArVisualizationFragment) {
                return (ArVisualizationFragment) fragment;
            }
            ArVisualizationFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
