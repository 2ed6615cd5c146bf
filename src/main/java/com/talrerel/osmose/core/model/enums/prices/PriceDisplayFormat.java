/*
 * Each format carries one flag set per constant, and only WITHOUT_ECOTAX turns on the price detail
 * popup. Formats have no server string and are used by name.
 */
package com.talrerel.osmose.core.model.enums.prices;

/**
 * How prices are shown: as they are, or without the eco tax. Without it, the datasheet's price
 * opens a popup that details the price with the eco tax.
 */
public enum PriceDisplayFormat {
    DEFAULT(false),
    WITHOUT_ECOTAX(true);

    public final boolean priceDetailPopupOnDatasheet;

    PriceDisplayFormat(boolean priceDetailPopupOnDatasheet) {
        this.priceDetailPopupOnDatasheet = priceDetailPopupOnDatasheet;
    }
}
