package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.core.AppController;
import app.core.options.CartMode;
import app.db2.DataAccess;
import app.presentation.state.CatalogArgs;
import app.settings.CatalogController;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.CartActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import stubs.server.StubServer;

/**
 * Job 10: an item of the catalog is added to the cart, whose message opens the cart with it. Its
 * send button asks for the quote form, then, as this build sends (its sender style is the quote
 * form by mail), hands the mail made from the mail template to the mail app; sent again in the
 * win form style, the quote request reaches the quote server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class CartTest {

    @Test
    public void addedItemIsMailedThenQuoted() throws Exception {
        Activity list = CatalogSteps.toItemList();
        // The datasheet's add button hands its item to the catalog's presenter (the datasheet itself
        // is job 4's screen).
        ((CatalogController) ((BaseActivity) list).getComponent(CatalogArgs.CATALOG_DATASHEET_IN_ACTIVITY))
                .addToCart(DataAccess.getFurnitureData().findById(160L), false);
        String display = list.getString(R.string.display_cart);
        AppDriver.runUntil(() -> CatalogSteps.find(list.getWindow().getDecorView(), display) != null, 10_000);
        View show = CatalogSteps.find(list.getWindow().getDecorView(), display);
        assertNotNull("no added-to-cart message", show);
        show.performClick();
        Intent open = AppDriver.runUntilStarted(list.getApplication(), ".CartActivity", 2_000);
        assertNotNull("the cart was not opened", open);
        Activity cart = Robolectric.buildActivity(CartActivity.class, open).setup().get();
        CatalogSteps.idle();
        assertNotNull("not in the cart", CatalogSteps.find(cart.findViewById(R.id.fragment_cart_recycler), "Canapé Alto"));

        Dialog form = send(cart);
        List<EditText> fields = new ArrayList<>();
        collect(form.getWindow().getDecorView(), fields);
        for (EditText field : fields) {
            field.setText("Marie");
        }
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CatalogSteps.idle();
        Intent mail = null;
        for (Intent next = shadowOf(cart.getApplication()).getNextStartedActivity(); next != null && mail == null;
                next = shadowOf(cart.getApplication()).getNextStartedActivity()) {
            mail = Intent.ACTION_SEND_MULTIPLE.equals(next.getAction()) ? next : null;
        }
        assertNotNull("no mail", mail);
        assertEquals(cart.getString(R.string.cart_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Canapé Alto") && text.contains("SOFA-1") && text.contains("Marie"));

        // A build whose sender style is the win form sends the quote to the quote server; its form
        // comes back filled with the values typed last.
        Field style = AppController.class.getDeclaredField("catalog");
        style.setAccessible(true);
        style.set(null, CartMode.WIN_FORM);
        StubServer.shared().setApiKey("quote.example", cart.getString(R.string.quote_service_key));
        form = send(cart);
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no quote received", AppDriver.runUntil(() -> !StubServer.shared().received().quotes().isEmpty(), 10_000));
        Map<String, Object> quote = StubServer.shared().received().quotes().values().iterator().next();
        assertEquals("win", quote.get("quote_style"));
        assertEquals("Marie", ((Map<?, ?>) quote.get("form")).get("first_name"));
        assertTrue(String.valueOf(quote.get("projects")), String.valueOf(quote.get("projects")).contains("name=Canapé Alto"));
    }

    /** Clicks the cart's send button: the quote form it shows. */
    private static Dialog send(Activity cart) {
        assertTrue(cart.findViewById(R.id.fragment_cart_button_send).performClick());
        CatalogSteps.idle();
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotNull("no quote form", form);
        assertTrue(form.isShowing());
        return form;
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
