/*
 * Variables a price configuration can depend on, each with a server string. The lenient reader
 * falls back to IGNORE_PRICE.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * Variable a price configuration depends on.
 */
public enum Variable {
    IGNORE_PRICE("ignore_price"),
    PERCENT_FURNITURE_PRICE("percent_furniture_price"),
    WIDTH("width"),
    HEIGHT("height"),
    DEPTH("depth"),
    SURFACE("surface");

    public final String serverValue;

    Variable(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static Variable fromValue(final String value) {
        // Case-insensitive; null and unknown strings throw.
        for (final Variable item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized Variable : " + value);
    }

    /**
     * Null or unknown values give IGNORE_PRICE.
     */
    public static Variable safeFromValue(final String value) {
        // Example: "Percent_Furniture_Price" lowercases and gives PERCENT_FURNITURE_PRICE. Null
        // becomes "" and falls back to IGNORE_PRICE.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final Variable item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return IGNORE_PRICE;
    }
}
