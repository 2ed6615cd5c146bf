/*
 * Two modes for a price part, mapped to server strings, with isIncluded fixed per constant. The
 * lenient reader returns null rather than a default, so callers must check the result before
 * reading isIncluded.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * Whether a price part is included in the displayed price.
 */
public enum PriceDisplayMode {
    INCLUDED("included"),
    NOT_INCLUDED("not_included");

    public final String serverValue;
    /**
     * Whether the price part is added to the displayed price.
     */
    public final boolean isIncluded;

    PriceDisplayMode(final String serverValue) {
        this.serverValue = serverValue;
        // True only for INCLUDED. Because it is derived from the string, a new constant is
        // excluded unless its value is "included".
        this.isIncluded = "included".equals(serverValue);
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
    public static PriceDisplayMode fromValue(final String value) {
        // Case-insensitive; null throws.
        for (final PriceDisplayMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized PriceDisplayMode : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static PriceDisplayMode safeFromValue(final String value) {
        // Example: "Not_Included" gives NOT_INCLUDED, while null or " included" give null.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final PriceDisplayMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
