/*
 * Formats one price for a mail cell and holds the column style specs used alongside it.
 * formatPrice asks PriceUtils for the catalog's text form of the amount. When text exists it is
 * bolded through HtmlBuilder, which is told whether the mail's generation style is HTML. When
 * PriceUtils returns null, the cell holds a single dash.
 */
package app.recap;

import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.utils.PriceUtils;

import java.math.BigDecimal;

import app.android.util.CaptureSpec;
import app.android.util.HtmlBuilder;
import app.mail.template.MailConfig;

public abstract class PriceCellFormatter {
    public static final CaptureSpec largeOneColumnStyle;
    public static final CaptureSpec largeSevenColumnStyle;
    public static final CaptureSpec largeTwoColumnAltStyle;
    public static final CaptureSpec largeTwoColumnStyle;
    public static final GridStyles gridStyles;

    public static String formatPrice(Catalog catalog, BigDecimal priceValue, MailConfig mailConfig) {
        StringBuilder priceContent = new StringBuilder();
        boolean generateHtml = mailConfig.generationStyle.isHtml();
        String priceAsString = PriceUtils.priceAsString(catalog, priceValue);
        if (priceAsString != null) {
            HtmlBuilder.appendBold(priceAsString, priceContent, generateHtml);
        } else {
            priceContent.append("-");
        }
        return priceContent.toString();
    }

    static {
        largeOneColumnStyle = new CaptureSpec("column", "large-1");
        largeSevenColumnStyle = new CaptureSpec("column", "large-7");
        largeTwoColumnStyle = new CaptureSpec("column", "large-2");
        // Built with the same arguments as largeTwoColumnStyle, but as a separate object.
        largeTwoColumnAltStyle = new CaptureSpec("column", "large-2");
        gridStyles = GridStyles.INSTANCE;
    }
}
