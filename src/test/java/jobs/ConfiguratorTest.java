package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.overlay.OverlaySide;
import app.visualization.ArVisualizationFragment;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.gdx.ShadowAndroidGraphics;

/**
 * Job 6: the configurator opened from home (its AR shortcut) shows its screen: a control button
 * layout on each side of the scene, and the 3D view in its container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ConfiguratorTest {

    @Test
    public void theConfiguratorOpensWithItsControlsAndItsScene() throws Exception {
        Activity configurator = SceneTest.openConfigurator();
        TalrerelButtonContainer controls = configurator.findViewById(R.id.fragment_visualization_controls);
        for (OverlaySide side : OverlaySide.values()) {
            assertEquals("control layouts on " + side, 1, controls.findButtonLayouts(side).size());
        }
        Fragment scene = ((FragmentActivity) configurator).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fragment_visualization_3d);
        assertTrue("no 3D view", scene instanceof ArVisualizationFragment && scene.getView() != null);
    }
}
