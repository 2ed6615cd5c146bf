/*
 * Prices configuration parts, zeroing those whose part type the configuration marks as carried by
 * the theme. The configuration-facing amounts (price, cost, ecotax, ecomobilier) go through
 * isIgnored, while the list and preparation prices always compute the part's own price. The unit
 * details text reuses the list price, so it never shows zero for an ignored part.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.interfaces.parts.FurniturePart;
import com.talrerel.osmose.core.model.objects.server.Shade;

import java.math.BigDecimal;

/**
 * Prices of the parts (accessories and shades) of the configuration. A part whose theme carries the
 * price counts zero in the configuration, but lists still show its own price.
 */
public class PartPrices extends PriceableValues {

    PartPrices(final ConfigurationPrices prices) {
        super(prices);
    }

    /**
     * Only FurniturePart instances can be ignored; any other priceable always counts its own
     * amounts.
     */
    private boolean isIgnored(final Priceable part) {
        return part instanceof FurniturePart
            && prices.configuration.ignorePartPrices(((FurniturePart) part).partType());
    }

    public BigDecimal price(final Priceable part) {
        return isIgnored(part) ? BigDecimal.ZERO : computedPrice(part);
    }

    public String priceAsString(final Priceable part) {
        return asString(price(part));
    }

    /**
     * The part's own price, shown in the choosers whatever its theme.
     */
    public BigDecimal priceForList(final Priceable part) {
        // Skips isIgnored on purpose, which is what makes list prices differ from price() for
        // ignored parts.
        return computedPrice(part);
    }

    public String priceAsStringForList(final Priceable part) {
        return asString(priceForList(part));
    }

    /**
     * The part's own price, summed when a theme's display price is prepared.
     */
    public BigDecimal priceForPreparation(final Priceable part) {
        return computedPrice(part);
    }

    public BigDecimal costPrice(final Priceable part) {
        return isIgnored(part) ? BigDecimal.ZERO : rawCostPriceOf(part);
    }

    public BigDecimal ecotax(final Priceable part) {
        return isIgnored(part) ? BigDecimal.ZERO : computedEcotax(part);
    }

    public String ecotaxAsString(final Priceable part) {
        return ecotaxAsString(ecotax(part));
    }

    public BigDecimal ecomobilier(final Priceable part) {
        return isIgnored(part) ? BigDecimal.ZERO : computedEcomobilier(part);
    }

    /**
     * The units a shade needs to fill its surface, as "3 x 2.5 m²", followed by the shade's list
     * price in parentheses when prices are shown; empty when the shade has no unit details.
     */
    public String numberOfUnitsDetails(final Shade shade, final boolean withPrice) {
        // An early return gives "" rather than partial text for shades without unit details.
        if (!shade.hasUnitDetails(true)) {
            return "";
        }
        // stripTrailingZeros and toPlainString together print a surface of 2.50 as "2.5" and 20.00
        // as "20", where stripTrailingZeros alone gives "2E+1".
        final StringBuilder details = new StringBuilder()
            .append(shade.numberOfUnitsForSurface().toPlainString())
            .append(" x ")
            .append(shade.surface().stripTrailingZeros().toPlainString())
            .append(' ')
            .append(shade.unit());
        if (withPrice) {
            details.append(" (").append(priceAsStringForList(shade)).append(')');
        }
        return details.toString();
    }
}
