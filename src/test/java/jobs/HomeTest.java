/*
 * Starts at the home screen and checks its slides pager, catalog container and trends grid. It
 * then checks that picking a trend moves the pager, and walks every drawer entry. The drawer is
 * opened once, and all entries are clicked on the same home activity through assertOpens.
 * assertOpens scrolls the drawer's RecyclerView to the entry, clicks its row and pops the next
 * started intent from Robolectric's activity shadow. This ties each click to exactly one intent.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import adapteritems.ContentItem;
import app.menu.MenuItem2;
import app.recycler.SelectableAdapter;
import com.talrerel.osmose.android.activities.BookmarksActivity;
import com.talrerel.osmose.android.activities.CartActivity;
import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.activities.ProjectsActivity;
import com.talrerel.osmose.android.activities.SettingsActivity;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;

/**
 * Home shows its slides (the homepage and the stand-in's two trends), its catalogs and its
 * trends grid; the toolbar opens the drawer, whose items open catalog, bookmarks, cart, projects
 * and settings, and whose website entry asks the browser to view the website.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class HomeTest {

    @Test
    public void homeShowsItsSlidesAndTheDrawerOpensEachScreen() throws Exception {
        Activity home = AppDriver.toHome();
        // One second of looper time lets the pager and the lists bind their adapters and lay out
        // before counts and texts are read.
        AppDriver.runUntil(() -> false, 1_000);
        ViewPager2 slides = home.findViewById(R.id.fragment_home_photopager);
        assertEquals(3, slides.getAdapter().getItemCount());
        assertEquals(0, slides.getCurrentItem());
        assertNotNull("no home shortcut", AppDriver.findText(slides, "Scanner"));
        assertNotNull("no catalog", AppDriver.findText(home.findViewById(R.id.fragment_home_primary_container), "Canapés"));
        RecyclerView trends = home.findViewById(R.id.fragment_home_slides_recycler);
        assertEquals(View.VISIBLE, trends.getVisibility());
        assertTrue(trends.getAdapter().getItemCount() >= 3);
        // A slide picked in the grid is shown by the pager.
        trends.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppDriver.runUntil(() -> false, 500);
        assertEquals(2, slides.getCurrentItem());

        AppDriver.openDrawer(home);

        assertOpens(home, R.string.catalog, CatalogActivity.class);
        assertOpens(home, R.string.favorite, BookmarksActivity.class);
        assertOpens(home, R.string.cart, CartActivity.class);
        assertOpens(home, R.string.projects, ProjectsActivity.class);
        // Passing null skips the component check, because the website entry fires an implicit VIEW
        // intent that has no component.
        Intent website = assertOpens(home, R.string.website_in_menu, null);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https", website.getData().getScheme());
        assertNotNull(website.getData().getHost());
        assertOpens(home, R.string.parameters, SettingsActivity.class);
    }

    /**
     * Clicks the drawer's entry (scrolled into view), checks the activity it starts (when one is
     * named) and returns the started intent.
     */
    private static Intent assertOpens(Activity home, int title, Class<? extends Activity> screen) {
        RecyclerView menu = home.findViewById(R.id.activity_base_drawer_menu);
        SelectableAdapter entries = (SelectableAdapter) menu.getAdapter();
        // Scrolls to the entry whose title resource matches, so its view gets bound before it is
        // searched for by text. Entries with null content are skipped, and any non-null content is
        // cast to MenuItem2. The loop does not stop at a match, so a duplicated title scrolls to
        // the last one.
        for (int i = 0; i < entries.getItemCount(); i++) {
            Object item = ((ContentItem<?>) entries.getItem(i)).content;
            if (item != null && ((MenuItem2) item).getTitleRes() == title) {
                menu.scrollToPosition(i);
            }
        }
        AppDriver.runUntil(() -> false, 200);
        View entry = AppDriver.findText(menu, home.getString(title));
        assertNotNull(home.getString(title), entry);
        // The match is the text view inside the row; findContainingItemView returns the
        // RecyclerView's direct child holding it, and that row view is what gets clicked.
        menu.findContainingItemView(entry).performClick();
        AppDriver.runUntil(() -> false, 200);
        // getNextStartedActivity pops from Robolectric's queue of started intents. Each call
        // therefore returns the oldest intent not yet consumed, which is this click's intent as
        // long as nothing else started an activity in between.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(home.getString(title), started);
        if (screen != null) {
            assertEquals(screen.getName(), started.getComponent().getClassName());
        }
        return started;
    }
}
