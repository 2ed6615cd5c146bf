/*
 * Opens the parametric wardrobe's datasheet and fills its sizes form twice, first the width and
 * then the door count. It then opens the configurator and inspects the Cupboard that the scene
 * registry holds. The spec's sizes, the door layout, the top rails' placement and the recap's text
 * must all follow from the 1200 mm width.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.scene2.SceneObjects;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import cupboard.ComposedPanel;
import cupboard.Cupboard;
import vector.Vector32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;

/**
 * A dimension edited: the parametric wardrobe's datasheet 3D button opens its niche's
 * sizes, where its width is typed, then its door count, and the configurator builds the wardrobe
 * (its cupboard, doors and niche) to that size, which its recap lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class DimensionTest {

    @Test
    public void wardrobeIsBuiltToTheChosenNiche() throws Exception {
        CatalogSteps.giveDatasheetTabs(); // its 3D button shows with them
        Activity home = CatalogSteps.toCatalogs();
        CatalogSteps.tap(home, "Canapés");
        Activity catalog = CatalogSteps.next(home);
        CatalogSteps.tap(catalog, "Canapés");
        CatalogSteps.tap(catalog, "Placards"); // its only item's datasheet
        Activity datasheet = CatalogSteps.next(catalog);
        org.robolectric.Shadows.shadowOf(datasheet.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppDriver.clickable(AppDriver.findText(datasheet.getWindow().getDecorView(), datasheet.getString(R.string.display_in_3d)))
                .performClick();
        CatalogSteps.idle();
        // The field is found by its label in the dimensions grid, and 1200 lies within the 1000 to
        // 3000 mm range shown on it.
        CatalogTest.input(datasheet, R.id.fragment_parametric_dimensions_grid, "Width (1000 - 3000 Mm)").setText("1200");
        datasheet.findViewById(R.id.fragment_parametric_validate).performClick();
        CatalogSteps.idle();
        // Three doors in 1200 mm gives 1200 / 3 = 400 mm per door, the low end of the 400 to 600
        // mm range.
        CatalogSteps.tap(datasheet, "3"); // the door counts a 1200 mm niche takes (400 to 600 mm doors)
        datasheet.findViewById(R.id.fragment_parametric_validate).performClick();
        Activity configurator = SceneTest.openConfigurator(datasheet);

        // The wardrobe is the first object of the scene's factory, found through ComponentRegistry
        // by its component type.
        Cupboard wardrobe = (Cupboard) ((SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE)).getFirstObject();
        assertEquals(1200, wardrobe.spec.width, 0);
        // Only the width was typed; the height of 2400 and the depth of 600 are the niche's other
        // sizes.
        assertEquals(2400, wardrobe.spec.height, 0);
        assertEquals(600, wardrobe.spec.depth, 0);
        // Three door anchors, each door a third of the width, as high as the niche less the
        // bottom rail's profile (15) and a 10 mm margin.
        assertEquals(3, wardrobe.accessories.anchors.size);
        assertEquals(400, wardrobe.spec.doorLayout.size.x, 0.01);
        // 2400 − 15 − 10 = 2375.
        assertEquals(2375, wardrobe.spec.doorLayout.size.y, 0.01);
        // The top rails are their profile raised by the niche's height and moved 18 along x only.
        ComposedPanel rails = null;
        // The rails are the composed child that has backShades; if several do, the last one is
        // kept.
        for (BasicObj child : wardrobe.getComposedChildren()) {
            if (child instanceof ComposedPanel && ((ComposedPanel) child).backShades != null) rails = (ComposedPanel) child;
        }
        Vector32 profile = wardrobe.spec.topRails.get(0), top = rails.backShades.get(0);
        // For example, a profile point at x 0, y 0 must land at x 18, y 2400, with z unchanged.
        assertEquals(profile.x + 18, top.x, 0.01);
        assertEquals(profile.y + 2400, top.y, 0.01);
        assertEquals(profile.z, top.z, 0.01);

        // The recap lists the configuration's niche and door count.
        View recap = ConfiguratorChoosersTest.openRecap(configurator);
        String sizes = ((TextView) recap.findViewById(R.id.item_recap_description)).getText().toString();
        // The recap's description ends with the door count, so it must end in "3".
        assertTrue(sizes, sizes.contains("Width 1200") && sizes.contains("Height 2400") && sizes.contains("Depth 600")
                && sizes.endsWith("3"));
    }
}
