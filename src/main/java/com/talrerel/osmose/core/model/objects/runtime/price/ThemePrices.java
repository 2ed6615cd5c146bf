/*
 * Prices themes through the shared helpers. A theme without a raw price falls back to its display
 * price in lists.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import com.talrerel.osmose.core.model.objects.server.BaseTheme;

import java.math.BigDecimal;

/**
 * Prices of the themes (dressing and assembly themes) of the configuration.
 */
public class ThemePrices extends PriceableValues {

    ThemePrices(final ConfigurationPrices prices) {
        super(prices);
    }

    public BigDecimal price(final BaseTheme<?> theme) {
        return computedPrice(theme);
    }

    public String priceAsString(final BaseTheme<?> theme) {
        return asString(price(theme));
    }

    /**
     * A theme without a price of its own shows its display price (the sum of its parts, when
     * computed), with the catalog's rules applied.
     */
    public BigDecimal priceForList(final BaseTheme<?> theme) {
        // Uses rawPrice(true) only to test for null; the amount shown comes from price().
        if (theme.rawPrice(true) != null) {
            return price(theme);
        }
        // The display price is returned as stored, and zero when the theme has none.
        final BigDecimal displayPrice = theme.displayPrice();
        return displayPrice == null ? BigDecimal.ZERO : displayPrice;
    }

    public String priceAsStringForList(final BaseTheme<?> theme) {
        return asString(priceForList(theme));
    }

    public BigDecimal priceForPreparation(final BaseTheme<?> theme) {
        return price(theme);
    }
}
