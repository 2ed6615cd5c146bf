/*
 * The user's price display choice as two constants with server strings and an isEnabled flag. The
 * strict reader throws on unknown input and the lenient one returns null.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * Whether the user chose to display prices.
 */
public enum UserPriceChoice {
    ENABLED("enabled"),
    DISABLED("disabled");

    public final String serverValue;
    /**
     * Whether the user chose to see prices.
     */
    public final boolean isEnabled;

    UserPriceChoice(final String serverValue) {
        this.serverValue = serverValue;
        // True only for ENABLED, derived from its server string.
        this.isEnabled = "enabled".equals(serverValue);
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
    public static UserPriceChoice fromValue(final String value) {
        // Case is ignored; null throws.
        for (final UserPriceChoice item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized UserPriceChoice : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static UserPriceChoice safeFromValue(final String value) {
        // Null becomes "", so both null and unknown values return null, and callers reading
        // isEnabled must check first. Example: "Disabled" gives DISABLED.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final UserPriceChoice item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
