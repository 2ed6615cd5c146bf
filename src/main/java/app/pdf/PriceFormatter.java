/*
 * Formats prices of a Priceable scaled by a factor, using the captured priceable's catalog rather
 * than the argument's. Mode 0 returns a Pair2 of price text and ecotax text; every other mode
 * returns the price text alone.
 */
package app.pdf;

import functions.Function;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.utils.PriceUtils;
import java.math.BigDecimal;
import checks.Checks;
import app.android.util.Pair2;

public final class PriceFormatter implements Function {
    public final int mode;
    public final Priceable $priceable;
    public final BigDecimal factor;

    @Override
    public final Object call(Object obj) {
        switch (this.mode) {
            case 0: {
                // Price and ecotax as a pair
                Priceable it = (Priceable) obj;
                Checks.checkNotNullParameter(this.$priceable, "$priceable");
                String priceAsString = PriceUtils.priceAsString(this.$priceable.catalog(), it.price().multiply(this.factor));
                String ecotaxAsString = null;
                // The ecotax is formatted only when a price text exists, so the pair is (null,
                // null) when the price gives none.
                if (priceAsString != null) {
                    Catalog catalog = this.$priceable.catalog();
                    // Unlike HtmlPriceWriter, the ecotax here is the argument's and is formatted
                    // as a plain price.
                    BigDecimal multiply = it.ecotax().multiply(this.factor);
                    ecotaxAsString = PriceUtils.priceAsString(catalog, multiply);
                }
                return new Pair2(priceAsString, ecotaxAsString);
            }
            default: {
                // Price only
                Priceable it = (Priceable) obj;
                Checks.checkNotNullParameter(this.$priceable, "$priceable");
                return PriceUtils.priceAsString(this.$priceable.catalog(), it.price().multiply(this.factor));
            }
        }
    }

    public PriceFormatter(Priceable priceable, BigDecimal bigDecimal, int mode) {
        this.mode = mode;
        this.$priceable = priceable;
        this.factor = bigDecimal;
    }
}
