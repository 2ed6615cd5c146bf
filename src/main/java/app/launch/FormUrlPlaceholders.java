package app.launch;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import ue.a_2;
import yi.p_2;
import yi.t_2;

/**
 * Fills bracketed tokens in a form URL with the user's login and, when a furniture is given,
 * product data.
 */
public final class FormUrlPlaceholders {
    public static final FormUrlPlaceholders instance = new FormUrlPlaceholders();

    // bit 2 of mask drops the furniture argument
    public static String replacePlaceholders$default(FormUrlPlaceholders formUrlPlaceholders, String formUrl, Furniture furniture, int mask, Object marker) {
        if ((mask & 2) != 0) {
            furniture = null;
        }
        // The arguments are passed in reverse order to the two-argument overload.
        return replacePlaceholders(furniture, formUrl);
    }

    /** The url with its placeholders replaced for no furniture in particular. */
    public static String replacePlaceholders(String formUrl) {
        return replacePlaceholders(null, formUrl);
    }

    public static String replacePlaceholders(Furniture furniture, String formUrl) {
        a_2.q(formUrl, "formUrl");
        // The login is replaced even without a furniture, and a missing mail becomes an empty
        // string.
        if (t_2.w(formUrl, "[LOGIN]", false, 2, null)) {
            String currentMail = Model.instance().text(Strings.CREDENTIALS_CURRENT_MAIL);
            String email = currentMail != null ? currentMail : "";
            formUrl = p_2.o(formUrl, "[LOGIN]", email, false, 4, null);
        }
        // Without a furniture, the product placeholders stay in the URL unchanged.
        if (furniture != null) {
            if (t_2.w(formUrl, "[MANUFACTURER]", false, 2, null)) {
                String providerName = furniture.providerName();
                String manufacturer = providerName != null ? providerName : "";
                formUrl = p_2.o(formUrl, "[MANUFACTURER]", manufacturer, false, 4, null);
            }
            if (t_2.w(formUrl, "[PRODUCT]", false, 2, null)) {
                String name = furniture.name();
                a_2.p(name, "name(...)");
                formUrl = p_2.o(formUrl, "[PRODUCT]", name, false, 4, null);
            }
            // [PRODUCT] is replaced first and does not match inside "[PRODUCT_REF]" because of the
            // closing bracket.
            if (t_2.w(formUrl, "[PRODUCT_REF]", false, 2, null)) {
                String reference = furniture.reference(false, true, false);
                a_2.p(reference, "reference(...)");
                formUrl = p_2.o(formUrl, "[PRODUCT_REF]", reference, false, 4, null);
            }
        }
        return formUrl;
    }
}
