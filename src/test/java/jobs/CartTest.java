package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cart.quote.ProcessManagers;
import app.cart.quote.SenderControllerImpl;
import app.core.options.CartMode;
import app.presentation.state.CatalogArgs;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import stubs.server.StubServer;

/**
 * An item is added to the cart from its datasheet, whose message opens the cart with it. Its
 * send button asks for the quote form, then, as this build sends (its sender style is the quote
 * form by mail), hands the mail made from the mail template to the mail app; sent again in the
 * win form style, the quote request reaches the quote server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class CartTest {

    @Test
    public void addedItemIsMailedThenQuoted() throws Exception {
        Activity cart = CatalogSteps.toCart();
        // The item's row shows its bold reference label as text, not as tags.
        String reference = ((TextView) cart.findViewById(R.id.item_cart_details_main_reference)).getText().toString();
        assertTrue(reference, reference.endsWith(" SOFA-1") && !reference.contains("<"));
        // The quote form left with back ends the send.
        Dialog form = send(cart);
        form.cancel();
        CatalogSteps.idle();
        SenderControllerImpl sender = (SenderControllerImpl) ((BaseActivity) cart).getComponent(CatalogArgs.SENDER_IN_ACTIVITY);
        assertNull("the send was left running", sender.getProcessState(ProcessManagers.CART).primaryData);
        form = send(cart);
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
        // It goes to this build's quote address; its shade lines read under their bullet, no resource names.
        String[] to = mail.getStringArrayExtra(Intent.EXTRA_EMAIL);
        assertEquals(cart.getString(R.string.sender_email_default_address), to[0]);
        assertTrue(to[0], to.length == 1 && to[0].matches("[^@\\s]+@[^@\\s]+\\.[a-z]+"));
        assertTrue(text, text.contains("• Lin naturel") && !text.contains("symbol") && !text.contains("default address"));

        // A build whose sender style is the win form sends the quote to the quote server; its form
        // comes back filled with the values typed last.
        CatalogSteps.senderStyle(CartMode.WIN_FORM);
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
