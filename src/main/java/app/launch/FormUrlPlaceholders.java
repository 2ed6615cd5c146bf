/*
 * Fills tokens in a form URL. [LOGIN] becomes the current credentials mail. When a Furniture is
 * given, [MANUFACTURER], [PRODUCT] and [PRODUCT_REF] become its provider name, name and reference.
 * Each token is first checked with contains and then replaced at every occurrence, matching case
 * exactly. A missing mail or provider name is inserted as an empty string.
 */
package app.launch;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FormUrlPlaceholders {
    public static final FormUrlPlaceholders instance = new FormUrlPlaceholders();

    // bit 2 of mask drops the furniture argument
    public static String replacePlaceholders$default(FormUrlPlaceholders formUrlPlaceholders, String formUrl, Furniture furniture, int mask, Object marker) {
        if ((mask & 2) != 0) {
            furniture = null;
        }
        return replacePlaceholders(furniture, formUrl);
    }

    /** The url with its placeholders replaced for no furniture in particular. */
    public static String replacePlaceholders(String formUrl) {
        return replacePlaceholders(null, formUrl);
    }

    public static String replacePlaceholders(Furniture furniture, String formUrl) {
        Intrinsics.checkNotNullParameter(formUrl, "formUrl");
        // Matching is case-sensitive, so a lowercase [login] is left as it is.
        if (StringsKt.contains(formUrl, "[LOGIN]", false)) {
            String currentMail = Model.instance().text(Strings.CREDENTIALS_CURRENT_MAIL);
            String email = currentMail != null ? currentMail : "";
            formUrl = StringsKt.replace(formUrl, "[LOGIN]", email, false);
        }
        // Without furniture, the product tokens stay in the URL; for example,
        // "f?u=[LOGIN]&p=[PRODUCT]" with mail "m" becomes "f?u=m&p=[PRODUCT]".
        if (furniture != null) {
            if (StringsKt.contains(formUrl, "[MANUFACTURER]", false)) {
                String providerName = furniture.providerName();
                String manufacturer = providerName != null ? providerName : "";
                formUrl = StringsKt.replace(formUrl, "[MANUFACTURER]", manufacturer, false);
            }
            if (StringsKt.contains(formUrl, "[PRODUCT]", false)) {
                String name = furniture.name();
                // A null name fails this check with NullPointerException instead of inserting the
                // text "null".
                Intrinsics.checkNotNullExpressionValue(name, "name(...)");
                formUrl = StringsKt.replace(formUrl, "[PRODUCT]", name, false);
            }
            // Replacing [PRODUCT] first does not damage [PRODUCT_REF], because the closing bracket
            // keeps "[PRODUCT]" from matching inside "[PRODUCT_REF]".
            if (StringsKt.contains(formUrl, "[PRODUCT_REF]", false)) {
                String reference = furniture.reference(false, true, false);
                Intrinsics.checkNotNullExpressionValue(reference, "reference(...)");
                formUrl = StringsKt.replace(formUrl, "[PRODUCT_REF]", reference, false);
            }
        }
        return formUrl;
    }
}
