/*
 * Checks the web form path of sending a cart, and the drawer's feedback page, against the shared
 * StubServer. The sender style is switched before the send click, and the started
 * WebViewFormActivity is built from its intent. The WebView's last loaded URL is split into the
 * form address and the decoded query. The feedback activity's URL is then fetched over real HTTP,
 * and the form's WebViewClient is asked which URLs it lets the view load.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.options.CartMode;
import com.talrerel.osmose.android.activities.WebViewClassicActivity;
import com.talrerel.osmose.android.activities.WebViewFormActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.server.StubServer;

/**
 * In the web form sender style, the cart's send button opens the web form screen, which
 * loads the form service's address with the cart's product and colours; the drawer's feedback
 * entry opens the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class WebFormTest {

    @Test
    public void cartIsSentThroughTheWebForm() throws Exception {
        Activity cart = CatalogSteps.toCart();
        // The sender style is changed once the cart is open and before send is clicked; the test
        // expects that click to open the web form screen.
        CatalogSteps.senderStyle(CartMode.WEBVIEW_URL_PARAMETERS_FORM);
        assertTrue(cart.findViewById(R.id.fragment_cart_button_send).performClick());
        Intent open = AppDriver.runUntilStarted(cart.getApplication(), ".WebViewFormActivity", 5_000);
        assertNotNull("the web form was not opened", open);
        Activity form = Robolectric.buildActivity(WebViewFormActivity.class, open).setup().get();
        String url = shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadedUrl();
        String address = StubServer.shared().url() + "forms.example/quote?product_ref=";
        assertTrue(url, url.startsWith(address));
        // Only the part after the address is decoded as UTF-8. The accented product name and the
        // literal & before color_ref can then be matched as plain text.
        String query = URLDecoder.decode(url.substring(address.length()), StandardCharsets.UTF_8);
        assertTrue(query, query.contains("SOFA-1 - Canapé Alto&color_ref="));

        Intent feedback = AppDriver.openFromDrawer(cart, R.string.your_feedback, ".WebViewClassicActivity");
        Activity page = Robolectric.buildActivity(WebViewClassicActivity.class, feedback).setup().get();
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.activity_webview_webview)).getLastLoadedUrl();
        assertTrue(pageUrl, pageUrl.startsWith(StubServer.shared().url() + "pages.example/"));
        // The page address is requested directly from the stub server; a status other than 200 or
        // a non-HTML content type fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/html"));

        // A link of the form's page loads in the form; the form's sent address shows its result instead.
        WebView web = form.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false result lets the WebView load the form's next step itself. A true result for the
        // configured success URL means the client takes that load over.
        assertFalse(client.shouldOverrideUrlLoading(web, url + "&step=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, form.getString(R.string.sender_webview_success_url)));
    }
}
