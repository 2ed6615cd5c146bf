/*
 * Spoils every downloaded .bm3 model file under the app's files directory by overwriting it with a
 * single zero byte, and then opens the item from its datasheet. It checks the configurator's
 * outcome: the current project holds no configurations, and the model error text is on screen. The
 * files are overwritten after toItemList has put them in place and before the configurator reads
 * them.
 */
package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.chooser2.VisualizationPresenter;
import app.core.ServiceLocator;
import com.talrerel.osmose.android.duvivier.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * The 3D view's error path: a model that cannot be loaded (its downloaded file spoilt) leaves the
 * configurator without the item, and the model error is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class SceneLoadErrorTest {

    @Test
    public void aModelThatFailsToLoadIsReported() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity list = CatalogSteps.toItemList();
        // Files.walk holds directory handles open, so try-with-resources closes the stream. The
        // cast to Iterable lets the filtered stream feed a for loop whose body may throw
        // IOException.
        try (Stream<Path> files = Files.walk(list.getFilesDir().toPath())) {
            for (Path model : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".bm3"))::iterator) {
                Files.write(model, new byte[] {0});
            }
        }
        Activity configurator = SceneTest.openFromDatasheet(list);
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        // An empty configuration list shows the item was dropped rather than added without a
        // model.
        assertTrue(presenter.model.currentState.project.allConfigurations().isEmpty());
        assertNotNull("no error shown", AppDriver.findText(configurator.getWindow().getDecorView(),
                configurator.getString(R.string.error_on_model)));
    }
}
