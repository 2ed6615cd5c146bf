/*
 * Maps each rotation style of a shade to the lowercase string the server uses. fromValue throws on
 * unmatched text, while safeFromValue never throws and falls back to DEACTIVATED.
 */
package com.talrerel.osmose.core.model.enums.shades;

import java.util.Locale;

/**
 * Whether a shade may be rotated.
 */
public enum ShadeRotationStyle {
    ACTIVATED("activated"),
    DEACTIVATED("deactivated"),
    ACTIVABLE("activable");

    public final String serverValue;

    ShadeRotationStyle(final String serverValue) {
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
    public static ShadeRotationStyle fromValue(final String value) {
        // Matching ignores case. A null value matches nothing, since equalsIgnoreCase returns
        // false for null, so it reaches the exception.
        for (final ShadeRotationStyle item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ShadeRotationStyle : " + value);
    }

    /**
     * Null or unknown values give DEACTIVATED.
     */
    public static ShadeRotationStyle safeFromValue(final String value) {
        // Null becomes empty text, and the value is lowercased with the English locale rather than
        // the device one. So "ACTIVATED" finds ACTIVATED, and empty or unknown text gives
        // DEACTIVATED.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ShadeRotationStyle item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return DEACTIVATED;
    }
}
