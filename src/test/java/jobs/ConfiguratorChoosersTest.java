package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static start.AppDriver.findText;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.chooser2.PartChooserCategory;
import app.configurator.ProgressCounter;
import app.configurator2.DrawingAction;
import app.db2.DataAccess;
import app.overlay.HelpGroup;
import app.overlay.HelpTarget;
import app.progress.ProgressStore;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.util.ArrayList;
import java.util.List;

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
 * The configurator's own work: an item opened from its datasheet, a part picked through its
 * category chooser and its shade changed through the shade chooser, shows its recap (the item, the
 * chosen part and shade, the total), and is saved from the recap as a project, which the projects
 * screen lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class ConfiguratorChoosersTest {

    @Test
    public void itemsRecapIsShownAndSavedAsProject() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity home = CatalogSteps.toCatalogs();
        Activity configurator = SceneTest.openConfigurator(datasheet(home));
        accessoriesTab(openChooser(configurator));
        changeShade(configurator);
        album(configurator);
        datasheetControl(configurator);
        View recap = openRecap(configurator);
        for (String shown : new String[] {"Canapé Alto", "Reference short: SOFA-1", "Pied métal", "Total: EUR 1430", "Velours bleu"}) {
            assertTrue("not in the recap: " + shown, recapShows(recap, shown));
        }
        // The shade's details: its reference and its units on a line of their own (HTML): the
        // structure's 2.5 m2 to fill with shade units of 1 m2, rounded up to 3.
        TextView shade = ((View) findText(recap, "Velours bleu").getParent()).findViewById(R.id.item_recap_details);
        assertTrue(shade.getText().toString(), shade.getText().toString().startsWith("Reference short: SOFA-SH2\n3 x 1 m2"));

        Project saved = saveAsProject(configurator, "Salon");
        Configuration item = saved.allConfigurations().get(0);
        assertEquals(160L, item.furniture().id());
        assertEquals("Velours bleu", item.shades().values().iterator().next().name());
        assertEquals("Pied métal", item.accessories().values().iterator().next().name());

        Activity projects = ProjectsTest.openFromDrawer(home, R.string.projects);
        assertTrue("project not listed", AppDriver.runUntil(
                () -> findText(projects.getWindow().getDecorView(), "Salon") != null, 5_000));
    }

    /** A category gaining a sub-category keeps the hash of the categories it equals. */
    @Test
    public void categoryHashFollowsEquality() {
        PartChooserCategory parent = new PartChooserCategory();
        parent.addSubCategory(new PartChooserCategory());
        assertEquals(new PartChooserCategory(), parent);
        assertEquals(new PartChooserCategory().hashCode(), parent.hashCode());
    }

    /** A part rotated on a copy of a configuration stays unrotated in the configuration copied. */
    @Test
    public void copyHasItsOwnInstanceStates() {
        Configuration source = new Configuration();
        source.instanceState(-1L).setOpaque(true);
        Configuration copy = source.copy();
        copy.instanceState(-1L).setRotated(true);
        assertFalse(source.instanceState(-1L).isRotated());
        assertTrue(copy.instanceState(-1L).isOpaque());
    }

    /** A part's download reports the bytes received so far out of the bytes expected. */
    @Test
    public void downloadProgressIsReceivedOutOfExpected() {
        ProgressStore progress = new ProgressStore();
        ProgressCounter counter = new ProgressCounter(progress);
        counter.lastReported = 350;
        counter.onBytes(100);
        assertEquals(100, progress.getReceived());
        assertEquals(350, progress.getExpected());
    }

    /** A toolbox group replaced by one with a visible button (an opened menu's row) shows that button. */
    @Test
    public void replacedGroupKeepsItsVisibleButton() {
        AppDriver.device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalrerelButtonLayout layout = new TalrerelButtonLayout(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(layout);
        DrawingAction key = DrawingAction.CAMERA_MODES;
        layout.addGroup(new HelpGroup(key, new ArrayList<>(List.of(new HelpTarget(new View(activity), key)))));
        HelpTarget opened = new HelpTarget(new View(activity), DrawingAction.CAMERA_MODES_OPENED);
        opened.visible = true;
        layout.replaceGroup(key, new HelpGroup(key, new ArrayList<>(List.of(opened))), null);
        AppDriver.runUntil(() -> false, 1_000);
        assertSame(layout, opened.view.getParent());
        assertEquals(View.VISIBLE, opened.view.getVisibility());
    }

    /**
     * The THEMES control opens the part chooser on the item, in the right toolbox: its tabs hold
     * the item's shade zone ("Revêtement").
     */
    static View openChooser(Activity configurator) {
        SceneTest.frames(10);
        View root = configurator.getWindow().getDecorView();
        AppDriver.clickable(findText(root.findViewById(R.id.fragment_visualization_controls), "THEMES")).performClick();
        View chooser = root.findViewById(R.id.visualization_toolbox_right_container);
        assertTrue("no shade tab", AppDriver.runUntil(() -> findText(chooser, "Revêtement") != null, 5_000));
        return chooser;
    }

    /**
     * The item's assembly offers parts on one location of its structure: the chooser's accessories
     * tab is named after it ("Piètement"), and its parts load there. The category tapped ("Pieds
     * métal") goes down to its leaf, listing its part (rows show only a photo); the part tapped is
     * added on the location, and the top bar's price adds its price (EUR 50).
     */
    static void accessoriesTab(View chooser) {
        assertTrue("no accessories tab", AppDriver.runUntil(() -> findText(chooser, "Piètement") != null, 5_000));
        AppDriver.clickable(findText(chooser, "Piètement")).performClick();
        assertTrue("parts not loaded", AppDriver.runUntil(() -> !findText(chooser, "Loading").isShown(), 5_000));
        assertTrue("no part category", AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            return findText(chooser, "Pieds métal") != null;
        }, 5_000));
        AppDriver.clickable(findText(chooser, "Pieds métal")).performClick();
        assertTrue("not in the category", AppDriver.runUntil(() -> findText(chooser, "Pieds/Pieds métal") != null, 5_000));
        RecyclerView[] parts = new RecyclerView[1];
        assertTrue("no parts", AppDriver.runUntil(() -> {
            parts[0] = chooser.findViewById(R.id.fragment_part_chooser_main_content).findViewById(R.id.recycler);
            return findText(chooser, "Pieds bois") == null && parts[0] != null && parts[0].findViewHolderForAdapterPosition(0) != null;
        }, 5_000));
        parts[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView price = chooser.getRootView().findViewById(R.id.fragment_visualization_top_price);
        assertTrue("price: " + price.getText(), AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            return "EUR 1340".contentEquals(price.getText());
        }, 10_000));
    }

    /**
     * The zone's tab ("Revêtement") goes down to its default shade category, whose leaf lists its
     * shades (rows show only a photo: the first is "Velours bleu"); the one tapped dresses the
     * zone in place of the theme's shade, and the top bar's price adds its price (EUR 90).
     */
    static void changeShade(Activity configurator) {
        View chooser = configurator.findViewById(R.id.visualization_toolbox_right_container);
        AppDriver.clickable(findText(chooser, "Revêtement")).performClick();
        RecyclerView[] shades = new RecyclerView[1];
        assertTrue("no shades", AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            View content = chooser.findViewById(R.id.fragment_part_chooser_main_content);
            shades[0] = content == null ? null : content.findViewById(R.id.recycler);
            return shades[0] != null && shades[0].findViewHolderForAdapterPosition(0) != null;
        }, 10_000));
        shades[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView price = configurator.findViewById(R.id.fragment_visualization_top_price);
        assertTrue("price: " + price.getText(), AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            return "EUR 1430".contentEquals(price.getText());
        }, 10_000));
    }

    /** The item's photos beside the scene (the album tool): a tapped one shows them full screen until closed. */
    static void album(Activity configurator) {
        RecyclerView album = configurator.findViewById(R.id.fragment_visualization_3d_sideview).findViewById(R.id.recycler);
        assertEquals(1, album.getAdapter().getItemCount());
        album.getChildAt(0).performClick();
        AppDriver.runUntil(() -> false, 500);
        ViewPager2 fullScreen = configurator.findViewById(R.id.fragment_fullscreen_album_pager);
        assertEquals(1, fullScreen.getAdapter().getItemCount());
        configurator.findViewById(R.id.fragment_fullscreen_album_close).performClick();
        assertTrue("album not closed", AppDriver.runUntil(
                () -> configurator.findViewById(R.id.fragment_fullscreen_album_pager) == null, 2_000));
    }

    /** Its DATASHEET control shows the item's datasheet (its reference) beside the scene, and hides it again. */
    static void datasheetControl(Activity configurator) {
        SceneTest.frames(10);
        View root = configurator.getWindow().getDecorView();
        View control = AppDriver.clickable(findText(root.findViewById(R.id.fragment_visualization_controls), "DATASHEET"));
        control.performClick();
        View toolbox = root.findViewById(R.id.visualization_toolbox_right_container);
        assertTrue("no datasheet", AppDriver.runUntil(() -> findText(toolbox, "SOFA-1") != null, 3_000));
        control.performClick();
        assertTrue("datasheet shown", AppDriver.runUntil(() -> findText(toolbox, "SOFA-1") == null, 3_000));
    }

    /** The configurator's recap (its PROJECT control), in the left toolbox. */
    static View openRecap(Activity configurator) {
        SceneTest.frames(10);
        View root = configurator.getWindow().getDecorView();
        AppDriver.clickable(findText(root.findViewById(R.id.fragment_visualization_controls), "PROJECT")).performClick();
        View recap = root.findViewById(R.id.visualization_toolbox_left_container);
        assertTrue("no recap", AppDriver.runUntil(() -> findText(recap, "Project") != null, 3_000));
        // The item's details are HTML (a bold label): shown as text, no tag.
        TextView details = recap.findViewById(R.id.item_recap_details);
        assertFalse(details.getText().toString(), details.getText().toString().contains("<"));
        return recap;
    }

    /** Whether a row of the recap's list shows the text, the list scrolled to each row in turn. */
    static boolean recapShows(View recap, String text) {
        RecyclerView rows = recap.findViewById(R.id.recycler);
        for (int i = 0; i < rows.getAdapter().getItemCount() && findText(recap, text) == null; i++) {
            rows.scrollToPosition(i);
            AppDriver.runUntil(() -> false, 100);
        }
        return findText(recap, text) != null;
    }

    /**
     * "Canapé Alto" opened from its datasheet in the configurator and saved from its recap under
     * the name, then closed: home (its drawer opens the app's screens) once the project is stored.
     */
    static Activity savedFromConfigurator(String name) throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity home = CatalogSteps.toCatalogs();
        Activity configurator = SceneTest.openConfigurator(datasheet(home));
        openRecap(configurator);
        saveAsProject(configurator, name);
        configurator.onBackPressed(); // closes the recap
        SceneTest.close(configurator);
        return home;
    }

    /** The datasheet of "Canapé Alto", its 3D button tapped (the camera allowed: the 3D view asks for it). */
    static Activity datasheet(Activity home) throws Exception {
        Activity list = CatalogSteps.toItemList(home);
        CatalogSteps.tap(list, "Canapé Alto");
        Activity datasheet = CatalogSteps.next(list);
        org.robolectric.Shadows.shadowOf(datasheet.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppDriver.clickable(findText(datasheet.getWindow().getDecorView(), datasheet.getString(R.string.display_in_3d)))
                .performClick();
        return datasheet;
    }

    /** The recap's Project button, its dialog's name field and its create button: the stored project. */
    static Project saveAsProject(Activity configurator, String name) {
        findText(configurator.findViewById(R.id.visualization_toolbox_left_container), "Project").performClick();
        AppDriver.runUntil(() -> false, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup fields = dialog.findViewById(R.id.project_creation_dialog_container);
        EditText field = null;
        for (View view : fields.getTouchables()) {
            field = view instanceof EditText ? (EditText) view : field;
        }
        field.setText(name);
        dialog.findViewById(R.id.project_creation_dialog_validate).performClick();
        Project[] saved = new Project[1];
        assertTrue("not saved", AppDriver.runUntil(() -> {
            for (Project project : DataAccess.getProjectData().searchProjects(null, false, null)) {
                saved[0] = name.equals(project.name()) ? project : saved[0];
            }
            return saved[0] != null;
        }, 5_000));
        return DataAccess.getProjectData().findProject(saved[0].id());
    }
}
