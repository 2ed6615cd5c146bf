/*
 * Appends a price paragraph for one Priceable to a shared HTML builder, scaling amounts by a fixed
 * factor. The price comes from the argument and the ecotax from the captured priceable. Both are
 * formatted with the captured priceable's catalog, and when an ecotax text exists it follows the
 * price after a line break. Nothing is appended if the price text is null, and the result is
 * always Unit.INSTANCE.
 */
package app.pdf;

import app.android.util.CaptureSpec;
import app.android.util.HtmlBuilder;
import app.text.Strings2;
import functions.Function;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.utils.PriceUtils;
import java.math.BigDecimal;
import checks.Checks;
import kotlin.Unit;

public final class HtmlPriceWriter implements Function<Priceable, Object> {
    public final StringBuilder $builder;
    public final String $htmlClass;
    public final Priceable $priceable;
    public final BigDecimal factor;

    @Override
    public final Object call(Priceable obj) {
        Checks.checkNotNullParameter(this.$priceable, "$priceable");
        Checks.checkNotNullParameter(this.$builder, "$builder");
        Checks.checkNotNullParameter(this.$htmlClass, "$htmlClass");
        Catalog catalog = this.$priceable.catalog();
        String priceAsString = PriceUtils.priceAsString(catalog, obj.price().multiply(this.factor));
        // A null price text suppresses the whole paragraph, ecotax included.
        if (priceAsString != null) {
            String ecotaxIncludedAsString = PriceUtils.ecotaxIncludedAsString(catalog, this.$priceable.ecotax().multiply(this.factor));
            StringBuilder builder = Strings2.startBuilder(priceAsString);
            if (ecotaxIncludedAsString != null) {
                HtmlBuilder.appendLineBreak(builder, true);
                builder.append(ecotaxIncludedAsString);
            }
            String sb = builder.toString();
            Checks.checkExpressionValueIsNotNull(sb, "StringBuilder().apply(builderAction).toString()");
            HtmlBuilder.appendParagraph(this.$builder, sb, new CaptureSpec(this.$htmlClass), true);
        }
        return Unit.INSTANCE;
    }

    public HtmlPriceWriter(Priceable priceable, BigDecimal bigDecimal, StringBuilder sb, String htmlClass) {
        this.$priceable = priceable;
        this.factor = bigDecimal;
        this.$builder = sb;
        this.$htmlClass = htmlClass;
    }
}
