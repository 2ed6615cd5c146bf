/*
 * Checks the datasheet against content served by StubServer. giveAlbumPhoto edits that content
 * before toItemList reaches the catalogue, so the item arrives with a second photo. The test then
 * checks the sheet's texts, opens the album in full screen, and follows the request-info button to
 * the URL loaded in the web view. CatalogSteps.idle runs the pending work after each click, and
 * the check that follows depends on it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talrerel.osmose.android.duvivier.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.server.ContentData;
import stubs.server.StubServer;

/**
 * An item tapped in its category's list opens its datasheet, which shows the item's name,
 * price, reference, dimensions and weight under the tabs its catalogue names; a photo of its album
 * tab opens the album in full screen; its "Request info" button opens the request page in the app's web
 * view. (The datasheet offers no video: see README.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class DatasheetTest {

    @Test
    public void itemOpensItsDatasheetAndAlbum() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        // Must run before toItemList, because the catalogue content is taken from the server then.
        giveAlbumPhoto();
        Activity list = CatalogSteps.toItemList();
        CatalogSteps.tap(list, "Canapé Alto");
        Activity datasheet = CatalogSteps.next(list);

        View sheet = datasheet.findViewById(R.id.fragment_catalog_container);
        assertNotNull(sheet.findViewById(R.id.fragment_description_details_name));
        for (String shown : new String[] {"Canapé Alto", "EUR 1290", "SOFA-1", "210 cm", "40 kg"}) {
            assertNotNull("not shown: " + shown, AppDriver.findText(sheet, shown));
        }

        RecyclerView album = sheet.findViewById(R.id.fragment_description_album_recycler);
        assertEquals(1, album.getAdapter().getItemCount());
        album.getChildAt(0).performClick();
        // Runs the pending work so the full-screen album fragment exists before its pager is
        // looked up.
        CatalogSteps.idle();
        ViewPager2 fullScreen = sheet.findViewById(R.id.fragment_fullscreen_album_pager);
        assertEquals(1, fullScreen.getAdapter().getItemCount());

        View requestInfo = sheet.findViewById(R.id.fragment_description_details_request_info);
        assertEquals(View.VISIBLE, requestInfo.getVisibility());
        requestInfo.performClick();
        CatalogSteps.idle();
        String page = shadowOf((WebView) datasheet.findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected URL is the stub server's base URL with the page's path appended.
        assertEquals(StubServer.shared().url() + "pages.example/request-info", page);
    }

    /**
     * The back office gives "Canapé Alto" a second photo (before the download): with a
     * presentation tab, the first photo is the presentation's and the album holds the others.
     */
    private static void giveAlbumPhoto() {
        ContentData data = StubServer.shared().data();
        // Records are matched on their fileable type and id joined by a dash: "furniture" and 160
        // give "furniture-160".
        for (Map<String, Object> document : data.list("documents", data.catalogIds(), 0)) {
            if ("furniture-160".equals(document.get("fileable_type") + "-" + document.get("fileable_id"))
                    && "photo".equals(document.get("type"))) {
                // The matching photo record gets id 9000 and position 2 and is put back into the
                // documents, giving the item a second photo after the first.
                document.put("id", 9000);
                document.put("position", 2);
                data.put("documents", document);
                // Only the first matching photo is used; with no match the content stays
                // unchanged.
                return;
            }
        }
    }
}
