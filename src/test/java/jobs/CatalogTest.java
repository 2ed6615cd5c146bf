/*
 * One long scenario across the catalog screens, built on stub data changed before the download.
 * Catalogue 2 gets parametric sizes and width search, "Fauteuils club" becomes parametric, and
 * catalogue 1 loses reference search. The parts run in order and reuse the same home and catalog
 * activities, with back returning to the catalog's root between them. Fields are found by their
 * hint, and results are read as the visible texts with a given id inside the catalog container.
 * The contact form needs two static fields on CatalogItem, set by reflection before the item list
 * is opened again.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.server.ContentData;
import stubs.server.StubServer;

/**
 * From home's catalog button, the catalogs, a catalog's categories and a category's
 * children lead to the item list of that category, holding its items only; a category of one item
 * opens it; the search form finds items by name, by reference and by a width range; a parametric
 * category asks for the niche's dimensions and a door count; the contact form sends its mail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class CatalogTest {

    @Test
    public void browsesSearchesChoosesAndSendsTheContactForm() throws Exception {
        // Must run before CatalogSteps.toCatalogs, because the download that follows is what
        // serves the changed catalogues and categories.
        giveParametricCategoryAndWidthSearch();
        // Catalogue 1 is searched by name alone: its form has the simple search field only.
        ContentData data = StubServer.shared().data();
        Map<String, Object> sofasCatalog = data.list("catalogs", data.catalogIds(), 0).get(0);
        sofasCatalog.put("reference_search_enabled", false);
        data.put("catalogs", sofasCatalog);
        Activity home = CatalogSteps.toCatalogs();
        // Runs once home shows the catalogs, after the download, so the search table gets rows for
        // the items that were stored.
        CatalogSteps.indexItems();
        Activity sofas = CatalogSteps.toItemList(home);
        View list = sofas.findViewById(R.id.fragment_catalog_container);
        assertNotNull(AppDriver.findText(list, "Canapé Alto"));
        assertNotNull(AppDriver.findText(list, "Canapé Cosy"));
        // "Canapé Bolero" belongs to the other category, so finding it would mean the list is not
        // limited to this category.
        assertNull("an item of the other category", AppDriver.findText(list, "Canapé Bolero"));
        sofas.findViewById(R.id.fragment_catalog_search_button).performClick();
        CatalogSteps.idle();
        // The simple search field is the one whose hint is the app's own "search" text.
        input(sofas, R.id.string_search_grid, sofas.getString(R.string.search)).setText("cosy");
        // Tapping the background beside the form applies the search and closes it.
        sofas.findViewById(R.id.string_search_background).performClick();
        CatalogSteps.idle();
        // Lower-case "cosy" must find "Canapé Cosy", which shows the search compares normalized
        // text.
        assertEquals(Arrays.asList("Canapé Cosy"), shown(sofas, R.id.item_furniture_name));

        // The back office gives no children_order: the category mapper reads it as name_desc.
        CatalogSteps.tap(home, "Fauteuils");
        Activity catalog = CatalogSteps.next(home);
        CatalogSteps.tap(catalog, "Fauteuils");
        // With no children_order given, the order read as name_desc puts "relax" before "club".
        assertEquals(Arrays.asList("Fauteuils relax", "Fauteuils club"), shown(catalog, R.id.item_category_name));
        // "Fauteuils relax" holds one item: the row opens it.
        CatalogSteps.tap(catalog, "Fauteuils relax");
        Activity relax = CatalogSteps.next(catalog);
        assertEquals("Fauteuil Relax", ((TextView) relax.findViewById(R.id.activity_base_title)).getText().toString());

        // The search from the catalog's root, applied by a tap beside its form.
        back(catalog);
        // search empties all four fields before typing, so earlier criteria do not carry into the
        // next query.
        assertEquals(Arrays.asList("Fauteuil Lounge"), search(catalog, "Name", "lounge"));
        assertEquals(Arrays.asList("Fauteuil Relax"), search(catalog, "Reference", "ARMC-2"));
        // A width range of 82 to 88 must leave only "Fauteuil Club".
        assertEquals(Arrays.asList("Fauteuil Club"), search(catalog, "Minimum", "82", "Maximum", "88"));

        // The parametric choice: a width of 120 with doors of 30 to 60 takes 2 to 4 doors.
        back(catalog);
        CatalogSteps.tap(catalog, "Fauteuils");
        CatalogSteps.tap(catalog, "Fauteuils club");
        // The hint shows the width range 50 to 300 set for catalogue 2 in
        // giveParametricCategoryAndWidthSearch.
        input(catalog, R.id.fragment_parametric_dimensions_grid, "Width (50 - 300 Mm)").setText("120");
        catalog.findViewById(R.id.fragment_parametric_validate).performClick();
        CatalogSteps.idle();
        // Doors 30 to 60 wide across a width of 120 give 120 / 60 = 2 doors at least and 120 / 30
        // = 4 at most, so 2, 3 and 4 are offered.
        assertEquals(Arrays.asList("2", "3", "4"), shown(catalog, R.id.item_parametric_itemcount_button));
        CatalogSteps.tap(catalog, "3");
        catalog.findViewById(R.id.fragment_parametric_validate).performClick();
        CatalogSteps.idle();
        // After choosing 3 doors and validating, the list must show these two items in this order.
        assertEquals(Arrays.asList("Fauteuil Lounge", "Fauteuil Club"), shown(catalog, R.id.item_furniture_name));

        // This flavour names no contact form category (category_id_for_form_start): the test names
        // "Canapés droits", as CartTest sets its cart mode.
        Field formCategory = CatalogItem.class.getDeclaredField("categoryIdForFormStart");
        formCategory.setAccessible(true);
        // Both statics are set, the category id and its loaded flag, and both stay set for the
        // rest of the process.
        formCategory.set(null, 11L);
        Field formCategoryRead = CatalogItem.class.getDeclaredField("categoryIdForFormStartLoaded");
        formCategoryRead.setAccessible(true);
        formCategoryRead.set(null, true);
        // With the form category set, reopening the same category path shows the contact form,
        // whose fields are filled next.
        Activity form = CatalogSteps.toItemList(home);
        int[] fields = {R.id.catalog_contact_form_first_name_edit_text, R.id.catalog_contact_form_last_name_edit_text,
            R.id.catalog_contact_form_email_edit_text, R.id.catalog_contact_form_wish_edit_text};
        String[] values = {"Ana", "Lima", "ana@example.org", "Un canapé droit en lin"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // The mail intent is read right after the click, with no idle, so validating must start it
        // at once.
        form.findViewById(R.id.catalog_contact_form_validate).performClick();
        Intent mail = shadowOf(form.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] {form.getString(R.string.sender_email_default_address)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Every typed value must appear somewhere in the mail's body text.
        for (String value : values) {
            assertTrue(value, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(value));
        }
    }

    /**
     * The back office makes "Fauteuils club" a parametric category (its catalogue's niche and door
     * sizes) and lets catalogue 2 be searched by width, before the download.
     */
    private static void giveParametricCategoryAndWidthSearch() {
        ContentData data = StubServer.shared().data();
        // Index 1 is the second catalogue in the list, the one holding the armchairs.
        Map<String, Object> catalog = data.list("catalogs", data.catalogIds(), 0).get(1);
        // Width, height and depth each get a minimum of 50, a maximum of 300 and a default of 100.
        for (String dimension : new String[] {"width", "height", "depth"}) {
            catalog.put("parametric_" + dimension + "_min", 50);
            catalog.put("parametric_" + dimension + "_max", 300);
            catalog.put("parametric_" + dimension + "_default", 100);
        }
        catalog.put("parametric_door_min_width", 30);
        catalog.put("parametric_door_max_width", 60);
        catalog.put("x_search_enabled", true);
        data.put("catalogs", catalog);
        // Goes through every category and writes back only the one named "Fauteuils club", marked
        // as a parametric entry point.
        for (Map<String, Object> category : data.list("categories", data.catalogIds(), 0)) {
            if ("Fauteuils club".equals(category.get("name"))) {
                category.put("parametric_entry_point", "parametric_optimum_v1");
                data.put("categories", category);
            }
        }
    }

    /** Opens the search form, types each (field hint, text) pair, applies it: the items shown. */
    private static List<String> search(Activity catalog, String... hintsAndTexts) {
        catalog.findViewById(R.id.fragment_catalog_search_button).performClick();
        CatalogSteps.idle();
        // Clears all four fields first, so only the pairs passed in this call take effect.
        for (String hint : new String[] {"Name", "Reference", "Minimum", "Maximum"}) {
            input(catalog, R.id.string_search_grid, hint).setText("");
        }
        // Pairs are read two at a time: an even index holds a hint and the next index holds its
        // text, so the arguments must come in pairs.
        for (int i = 0; i < hintsAndTexts.length; i += 2) {
            input(catalog, R.id.string_search_grid, hintsAndTexts[i]).setText(hintsAndTexts[i + 1]);
        }
        catalog.findViewById(R.id.string_search_background).performClick();
        CatalogSteps.idle();
        return shown(catalog, R.id.item_furniture_name);
    }

    /** The input of the group whose field or layout shows the hint. */
    static EditText input(Activity activity, int group, String hint) {
        List<View> inputs = new ArrayList<>();
        collect(activity.findViewById(group), EditText.class, inputs);
        for (View input : inputs) {
            // Each EditText is expected two levels below a TextInputLayout. The cast throws if a
            // field sits anywhere else.
            TextInputLayout layout = (TextInputLayout) input.getParent().getParent();
            // Matches either the field's own hint or its layout's hint. String.valueOf turns a
            // missing hint into "null", which no requested hint equals.
            if (hint.contentEquals(String.valueOf(((EditText) input).getHint())) || hint.contentEquals(String.valueOf(layout.getHint()))) {
                return (EditText) input;
            }
        }
        // Reached when no visible field shows the hint, failing the test with the hint's text.
        throw new AssertionError("no field " + hint);
    }

    /** The texts of the shown views with the id, in the screen's order. */
    /** The catalog's back button (an icon). */
    private static void back(Activity catalog) {
        catalog.findViewById(R.id.fragment_catalog_back_button).performClick();
        CatalogSteps.idle();
    }

    /**
     * Gathers the visible TextViews inside the catalog container in depth-first order and keeps
     * the texts of those with the given id.
     */
    private static List<String> shown(Activity activity, int id) {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(R.id.fragment_catalog_container), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view.getId() == id) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only what is
        // on screen is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
