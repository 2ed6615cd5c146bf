/*
 * Output places for price text, each marked whether it shows a summed total.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

/**
 * Where a price text is shown; the total usages sum several priceables and get a total label.
 */
public enum PriceOutputUsage {
    CART_CONFIGURATION(false),
    CART_TOTAL(true),
    DATASHEET_ECOTAX(false),
    DATASHEET_PRICE(false),
    DETAIL_POPUP(false),
    MAIL_CONFIGURATION(false),
    MAIL_TOTAL(true),
    RECAP_TOTAL(true);

    /**
     * True only for CART_TOTAL, MAIL_TOTAL and RECAP_TOTAL.
     */
    public final boolean isForTotal;

    PriceOutputUsage(final boolean isForTotal) {
        this.isForTotal = isForTotal;
    }
}
