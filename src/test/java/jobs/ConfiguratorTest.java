package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.api3.ApiEndpointType;
import app.api3.CacheDatabase;
import app.core.ServiceLocator;
import app.database3.DatabaseHelper;
import app.db.ValueCollector;
import app.db2.DataAccess;
import app.events.EventBus;
import app.events.ModeEvent;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import scene.selection.InteractionMode;
import scene.selection.SelectionController;
import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * A saved project opened from its details reaches the configurator with its configuration
 * loaded: the scene displays it, and the top bar shows the project's name and price. (SceneTest
 * opens an item from its datasheet's 3D button the same way.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ConfiguratorTest {

    @Test
    public void projectFromItsDetailsIsLoadedInTheConfigurator() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity home = AppDriver.toHome();
        // A default assembly theme (7) of item 160's assembly (100): the saved project keeps it.
        ValueCollector theme = new ValueCollector();
        theme.putLong("_id", 7L);
        theme.putLong("assembly_id", 100L);
        theme.putBoolean("is_default", true);
        ((DatabaseHelper) CacheDatabase.get().getCache(ApiEndpointType.ASSEMBLY_THEMES).getDatabase()).insertRow("assembly_themes", theme, true);
        // The stand-in's item 160 saved as a project, as the configurator saves one.
        Project saved = new Project();
        saved.addConfiguration(DataAccess.getConfigurationData().newConfiguration(160L, null));
        saved.setName("Salon");
        DataAccess.getProjectData().saveProject(saved, true, false);
        Activity projects = ProjectsTest.openFromDrawer(home, R.string.projects);
        View root = projects.getWindow().getDecorView();
        assertTrue("project not listed", AppDriver.runUntil(() -> AppDriver.findText(root, "Salon") != null, 5_000));
        AppDriver.clickable(AppDriver.findText(root, "Salon")).performClick();
        String display = projects.getString(R.string.display_in_3d);
        assertTrue("no details", AppDriver.runUntil(() -> AppDriver.findText(root, display) != null, 5_000));
        shadowOf(projects.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.clickable(AppDriver.findText(root, display)).performClick();

        Activity configurator = SceneTest.openConfigurator(projects);
        assertEquals("Salon", ((TextView) configurator.findViewById(R.id.fragment_visualization_top_title)).getText().toString());
        assertEquals("EUR 1290", ((TextView) configurator.findViewById(R.id.fragment_visualization_top_price)).getText().toString());
        assertEquals(7L, ServiceLocator.getPrimaryModel().model.currentState.project.allConfigurations().get(0)
                .assemblyThemeInstance().lastLoadedTheme().id());
        // Its help button shows the help's first step.
        assertTrue(configurator.findViewById(R.id.fragment_visualization_help).performClick());
        String discover = configurator.getString(R.string.discover_3d);
        assertTrue("no help shown", AppDriver.runUntil(() -> AppDriver.findText(configurator.getWindow().getDecorView(), discover) != null, 2_000));

        // Back asks for the app's rating before the configurator closes; "next time" closes it.
        SceneTest.close(configurator);
        // An item opened then from its datasheet opens the configurator again, loaded as a new project.
        assertTrue(home.findViewById(R.id.fragment_home_primary_button).performClick());
        Activity item = SceneTest.openFromDatasheet(CatalogSteps.toItemList(home));
        assertEquals(item.getString(R.string.my_project), ((TextView) item.findViewById(R.id.fragment_visualization_top_title)).getText().toString());
        assertEquals("EUR 1290", ((TextView) item.findViewById(R.id.fragment_visualization_top_price)).getText().toString());
        assertEquals(1, ServiceLocator.getPrimaryModel().model.currentState.project.allConfigurations().size());
        // A mode event (a screenshot's) reaches the open scene's selection, not the closed one's.
        Set<Object> told = new HashSet<>();
        InteractionMode.onUpdate.subscribe(told::add);
        InteractionMode.onPause.subscribe(told::add);
        ((EventBus) ComponentRegistry.findFactoryById(EventBus.COMPONENT_ID)).post(new ModeEvent());
        told.removeIf(mode -> !(mode instanceof SelectionController));
        assertEquals(1, told.size());
    }
}
