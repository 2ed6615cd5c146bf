/*
 * Enabled and disabled states of promotional prices, with their server strings and an isEnabled
 * flag set per constant. safeFromValue returns null for unknown input, leaving the fallback to the
 * caller.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * Whether promotional prices are taken into account.
 */
public enum PromoPriceEnabling {
    ENABLED("enabled"),
    DISABLED("disabled");

    public final String serverValue;
    /**
     * Whether promotional prices are used.
     */
    public final boolean isEnabled;

    PromoPriceEnabling(final String serverValue) {
        this.serverValue = serverValue;
        // True only for ENABLED, because the flag is derived from the server string.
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
    public static PromoPriceEnabling fromValue(final String value) {
        // Case is ignored, so "ENABLED" matches. A null value throws.
        for (final PromoPriceEnabling item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized PromoPriceEnabling : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static PromoPriceEnabling safeFromValue(final String value) {
        // Null becomes "" and reaches the null return. Nothing is trimmed, so " enabled" also
        // gives null.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final PromoPriceEnabling item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
