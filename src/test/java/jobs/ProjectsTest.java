package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.db2.DataAccess;
import com.talrerel.osmose.android.activities.ProjectsActivity;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.environments.drafts.WhitePageDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * A configuration saved as a project is listed on the projects screen (home's drawer), opens
 * in its details (its item and price) and from there in the configurator, is renamed there and
 * deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ProjectsTest {

    @Test
    public void savedProjectIsListedOpenedRenamedAndDeleted() throws Exception {
        // The stand-in's item 160, opened from its datasheet and saved from the configurator's recap.
        Activity home = ConfiguratorChoosersTest.savedFromConfigurator("Salon");
        Project saved = DataAccess.getProjectData().searchProjects(null, false, null).get(0);

        Activity projects = openFromDrawer(home, R.string.projects);
        View root = projects.getWindow().getDecorView();
        assertTrue("project not listed", AppDriver.runUntil(() -> AppDriver.findText(root, "Salon") != null, 5_000));

        // Its details: the item and the project's price; the name is edited there.
        View row = AppDriver.findText(root, "Salon");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("no details", AppDriver.runUntil(() -> AppDriver.findText(root, "Canapé Alto") != null, 5_000));
        assertNotNull(AppDriver.findText(root.findViewById(R.id.fragment_project_details_total_price), "EUR 1290"));
        // Opened in the configurator (the camera was allowed: the 3D view asks for it first).
        shadowOf(projects.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View display = AppDriver.findText(root, projects.getString(R.string.display_in_3d));
        while (!display.isClickable()) {
            display = (View) display.getParent();
        }
        display.performClick();
        assertNotNull("not opened in 3D",
                AppDriver.runUntilStarted(projects.getApplication(), ".VisualizationActivity", 3_000));
        ((EditText) AppDriver.findText(root.findViewById(R.id.fragment_project_details_input_container), "Salon"))
                .setText("Salon bleu");
        projects.onBackPressed();
        assertTrue("not renamed", AppDriver.runUntil(
                () -> "Salon bleu".equals(DataAccess.getProjectData().findProject(saved.id()).name()), 5_000));
        assertTrue("list not renamed", AppDriver.runUntil(() -> AppDriver.findText(root, "Salon bleu") != null, 5_000));
        assertNotNull("list not back", root.findViewById(R.id.item_project_button_remove));

        // Deleted from the list, after the app's confirmation.
        root.findViewById(R.id.item_project_button_remove).performClick();
        AppDriver.runUntil(() -> false, 500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("not deleted", AppDriver.runUntil(
                () -> DataAccess.getProjectData().findProject(saved.id()) == null, 5_000));
        assertTrue("still listed", AppDriver.runUntil(
                () -> root.findViewById(R.id.item_project_button_remove) == null, 5_000));
    }

    /** A white page draft and its copy hold the same data, so they are equal and hash alike. */
    @Test
    public void draftEqualsItsCopy() {
        WhitePageDraft draft = new WhitePageDraft();
        draft.setPhoto("wall.jpg");
        WhitePageDraft copy = new WhitePageDraft();
        draft.copyIn(copy);
        assertEquals(draft, copy);
        assertEquals(draft.hashCode(), copy.hashCode());
    }

    /** Opens the drawer from the toolbar and clicks its entry; the started screen is built. */
    static Activity openFromDrawer(Activity home, int title) {
        Intent started = AppDriver.openFromDrawer(home, title, ".ProjectsActivity");
        return Robolectric.buildActivity(ProjectsActivity.class, started).setup().get();
    }
}
