/*
 * Shared steps for the catalog tests. Each step finds a shown text, clicks its view, then runs the
 * loop for a fixed time through runUntil. Navigation steps build the next activity with
 * Robolectric from the last started intent, so each depends on the tap before it having started
 * one. giveDatasheetTabs changes the stub server's content before the download. indexItems and
 * senderStyle write app state directly. Their order relative to toHome therefore matters.
 */
package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api3.CacheDatabase;
import app.core.AppController;
import app.core.options.CartMode;
import app.database3.DatabaseHelper;
import app.db.ValueCollector;
import app.files.Cache;

import com.talrerel.osmose.android.activities.CartActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.Robolectric;

import start.AppDriver;
import stubs.server.ContentData;
import stubs.server.StubServer;

/** The catalog screens' steps the way a user takes them: taps on the shown texts. */
final class CatalogSteps {

    private CatalogSteps() {
    }

    /** From home's catalog button to the item list of "Canapés droits" (catalogue 1). */
    static Activity toItemList() throws Exception {
        return toItemList(toCatalogs());
    }

    /** From the launcher to home, its catalogs shown by its catalog button. */
    static Activity toCatalogs() throws Exception {
        Activity home = AppDriver.toHome();
        assertTrue(home.findViewById(R.id.fragment_home_primary_button).performClick());
        idle();
        return home;
    }

    /** From home's catalogs to the item list of "Canapés droits" (catalogue 1). */
    static Activity toItemList(Activity home) throws Exception {
        // "Canapés" is tapped twice: on home it opens the catalogue, and inside the catalog it
        // opens the category, before its child "Canapés droits".
        tap(home, "Canapés");
        Activity catalog = next(home);
        tap(catalog, "Canapés");
        tap(catalog, "Canapés droits");
        return catalog;
    }

    /**
     * Indexes the stocked items for the catalog search the way the download's post-processing
     * (postProcessDownloads) indexes the furnitures it stored: AppDriver.stockItems writes them
     * after it, so furnitures_search has no row of them yet.
     */
    static void indexItems() {
        DatabaseHelper database = (DatabaseHelper) CacheDatabase.get().getFurnitureCache().getDatabase();
        for (Map<String, Object> item : StubServer.shared().data().items()) {
            ValueCollector row = new ValueCollector();
            // rowid ties each search row to the item's id, so a match leads back to the stored
            // furniture.
            row.putLong("rowid", ((Number) item.get("id")).longValue());
            // Name and reference are stored through Cache.normalizeForSearch, the same
            // normalization the search text must match.
            row.putString("name", Cache.normalizeForSearch((String) item.get("name")));
            row.putString("reference", Cache.normalizeForSearch((String) item.get("reference")));
            database.insertRow("furnitures_search", row, false);
        }
    }

    /** The back office gives catalogue 1 its datasheet tabs (before the download). */
    static void giveDatasheetTabs() {
        ContentData data = StubServer.shared().data();
        // The first catalogue listed for all ids, on page 0: catalogue 1.
        Map<String, Object> catalog = data.list("catalogs", data.catalogIds(), 0).get(0);
        catalog.put("furniture_description_tabs", Arrays.asList("album", "details", "more_details", "presentation"));
        // Writes the changed map back into the stub data, so the later download serves the tabs.
        data.put("catalogs", catalog);
    }

    /** The activity that the last tap started. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started screen is
        // consumed once. Null means the last tap started nothing.
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("no catalog screen was opened", intent);
        Activity next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return next;
    }

    /** Taps the row (or button) showing the text in the screen's content. */
    static void tap(Activity activity, String text) {
        View view = AppDriver.findText(activity.findViewById(R.id.content_frame), text);
        assertNotNull("not shown: " + text, view);
        // Climbs from the text view until it finds a clickable view or reaches a direct child of a
        // RecyclerView, the row that handles the tap.
        while (!view.isClickable() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * From the item list, "Canapé Alto"'s datasheet: its add-to-cart button, then the display
     * button of the message that it shows: the cart screen, showing the item.
     */
    static Activity toCart() throws Exception {
        giveDatasheetTabs();
        Activity list = toItemList();
        tap(list, "Canapé Alto");
        Activity datasheet = next(list);
        View add = AppDriver.clickable(AppDriver.findText(datasheet.getWindow().getDecorView(), datasheet.getString(R.string.add_to_cart)));
        assertNotNull("no add-to-cart button", add);
        add.performClick();
        String display = datasheet.getString(R.string.display_cart);
        // The message appears only after the add completes. It is polled for up to 2 seconds, then
        // looked up again for the assert.
        AppDriver.runUntil(() -> AppDriver.findText(datasheet.getWindow().getDecorView(), display) != null, 2_000);
        View show = AppDriver.findText(datasheet.getWindow().getDecorView(), display);
        assertNotNull("no added-to-cart message", show);
        show.performClick();
        Intent open = AppDriver.runUntilStarted(datasheet.getApplication(), ".CartActivity", 2_000);
        assertNotNull("the cart was not opened", open);
        Activity cart = Robolectric.buildActivity(CartActivity.class, open).setup().get();
        idle();
        assertNotNull("not in the cart", AppDriver.findText(cart.findViewById(R.id.fragment_cart_recycler), "Canapé Alto"));
        return cart;
    }

    /** The sender style that a build's resources would choose (this build's is the quote form by mail). */
    static void senderStyle(CartMode mode) throws Exception {
        // Reflection on AppController's field "catalog". set(null, ...) only works on a static
        // field, so the chosen mode stays in place for everything that runs afterwards in the
        // process.
        Field style = AppController.class.getDeclaredField("catalog");
        style.setAccessible(true);
        style.set(null, mode);
    }

    static void idle() {
        // The condition never holds, so runUntil runs for the full 1.5 seconds, letting queued
        // work finish before the next step looks at the screen.
        AppDriver.runUntil(() -> false, 1_500);
    }
}
