/*
 * Bookmarks item 160 from its datasheet, opens the bookmarks screen through the drawer, and
 * expects the item to be listed. It then opens the item from that list and removes the bookmark
 * with the same button. The bookmarks activity is paused and stopped while the datasheet is in
 * front, then restarted. Its RecyclerView, held from before, must then no longer show the item, so
 * the list has to refresh on return.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.osmose.android.activities.BookmarksActivity;
import com.talrerel.osmose.android.duvivier.R;

import db.transaction.BookmarkStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;

/**
 * The datasheet's favourite button bookmarks its item; the drawer's favourites entry lists
 * it; opened from there, the same button removes it, and back on the list it is gone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class BookmarksTest {

    @Test
    public void bookmarksListAndRemoveAnItem() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        Activity list = CatalogSteps.toItemList();
        CatalogSteps.tap(list, "Canapé Alto");
        Activity datasheet = CatalogSteps.next(list);
        CatalogSteps.tap(datasheet, "Favorite");
        // 160 is the furniture id that BarcodeScanTest's link also opens to show "Canapé Alto".
        assertTrue(BookmarkStore.getInstance().isBookmarked(160L));

        // The drawer's favourites entry opens the bookmarks screen.
        View entry = AppDriver.findText(datasheet.findViewById(R.id.activity_base_drawer_menu), "Favorite");
        // The found view is a label inside a drawer row. Climbing until the parent is the
        // RecyclerView reaches the row itself, which takes the click.
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        assertTrue(entry.performClick());
        CatalogSteps.idle();
        Intent intent = shadowOf(datasheet.getApplication()).getNextStartedActivity();
        assertEquals(BookmarksActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BookmarksActivity> screen = Robolectric.buildActivity(BookmarksActivity.class, intent).setup();
        CatalogSteps.idle();
        View shown = screen.get().findViewById(R.id.fragment_bookmarks_recycler);
        assertNotNull("the bookmark is not listed", AppDriver.findText(shown, "Canapé Alto"));

        // Its datasheet, opened from the list, removes it; the list shows it no more.
        CatalogSteps.tap(screen.get(), "Canapé Alto");
        // Moves the bookmarks screen through pause and stop, as it would go behind the datasheet,
        // so that restart later runs its start and resume path.
        screen.pause().stop();
        Activity again = CatalogSteps.next(screen.get());
        CatalogSteps.tap(again, "Favorite");
        assertTrue(!BookmarkStore.getInstance().isBookmarked(160L));
        // The restart is the only chance for the screen to read the store again, and the assert
        // below needs the removed item gone from the same list view.
        screen.restart().start().resume();
        CatalogSteps.idle();
        assertNull("the removed bookmark is still listed", AppDriver.findText(shown, "Canapé Alto"));
    }
}
