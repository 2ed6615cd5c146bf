package com.talrerel.osmose.core.model.utils;

import app.text.Strings2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

/**
 * Stateless helpers that turn prices into display strings, with the currency placed before or
 * after the amount.
 */
public final class PriceUtils {
    private static final int PRICE_DIVIDE_SCALE = 6;
    private static final String SEPARATOR = " ";
    private static final Set<String> BEFORE_PRICE = new HashSet<>();

    static {
        BEFORE_PRICE.add("£");
        BEFORE_PRICE.add("$");
    }

    // Private constructor, so this can't be instantiated.
    private PriceUtils() {
    }

    // For convenient divisions.
    public static BigDecimal divide(final BigDecimal numerator, final BigDecimal denominator) {
        // Six decimals with banker's rounding, so a non-terminating quotient such as 1/3 gives
        // 0.333333 instead of throwing ArithmeticException.
        return numerator.divide(denominator, PRICE_DIVIDE_SCALE, RoundingMode.HALF_EVEN);
    }

    /**
     * Returns null when the price is zero or negative, otherwise the cached sentence with every
     * "%s" replaced by the formatted price.
     */
    public static String ecotaxIncludedAsString(Catalog catalog, final BigDecimal price) {
        final String priceAsString = priceAsString(catalog, price);
        if (priceAsString == null) {
            return null;
        }
        return Model.instance().cachedText(Strings.PRICE_SENTENCE_ECOTAX_INCLUDED)
                .replace("%s", priceAsString);
    }

    /**
     * Display a price nicely, with no more decimals than needed, and its currency.
     *
     * @param catalog Is used to get the currency.
     * @param price   The price to display.
     * @return A human-readable string representation of this price or null if price is 0 or lower.
     */
    public static String priceAsString(Catalog catalog, BigDecimal price) {
        return priceAsString(catalog, price, true);

    }

    public static String priceAsStringWithoutMoneySymbol(BigDecimal price) {
        // Zero and negative prices are not displayed, and every caller passes that null on.
        if (price.compareTo(new BigDecimal(0)) <= 0) {
            return null;
        }
        // First we check whether we have non-decimal parts
        final BigDecimal wholePart = price.setScale(0, RoundingMode.DOWN);
        // The fraction is measured before rounding, so 12.004 keeps two decimals ("12.00") while
        // 12.000 becomes "12".
        final BigDecimal decimalPart = price.subtract(wholePart);

        // Then we re-scale to put 2 decimals.
        price = price.setScale(2, RoundingMode.HALF_UP);

        // If we had no decimal part, we remove the trailing useless zeros.
        if (decimalPart.compareTo(new BigDecimal(0)) <= 0) {
            // Only whole prices lose their zeros, so 12.50 keeps "12.50" but 12.00 becomes "12".
            price = price.stripTrailingZeros();
        }

        // toPlainString avoids the exponent form that stripTrailingZeros can produce, e.g. 100
        // would otherwise print as "1E+2".
        return price.toPlainString();

    }

    public static String priceAsString(Catalog catalog, BigDecimal price, boolean shouldShowMoneySymbol) {
        // First we get the string representation.
        final String priceString = priceAsStringWithoutMoneySymbol(price);
        if (priceString == null || !shouldShowMoneySymbol) {
            return priceString;
        }
        // Then we build the complete price string using the currency provided by catalog.
        final String currency = catalog.currency();
        final StringBuilder text = new StringBuilder(8);
        // A three-letter currency is treated as a code and placed before the price with a space,
        // e.g. "USD 12".
        final boolean useCode = (currency.length() == 3);

        // Other symbols follow the price after a space ("12 €"), except the listed ones, which
        // come first with no space ("$12").
        if (!useCode && !BEFORE_PRICE.contains(currency)) {
            // Currency unit after the price.
            Strings2.appendAllTo(text, priceString, SEPARATOR, currency);
        } else {
            // Else, currency unit before.
            text.append(currency);

            if (useCode) {
                text.append(SEPARATOR);
            }

            text.append(priceString);
        }

        return text.toString();

    }

}
