/*
 * Maps each opacity style of a shade to the lowercase string the server uses. fromValue throws on
 * unmatched text, while safeFromValue never throws and falls back to DEACTIVATED.
 */
package com.talrerel.osmose.core.model.enums.shades;

import java.util.Locale;

/**
 * Whether a shade may be switched to its opaque version.
 */
public enum ShadeOpacityStyle {
    ACTIVATED("activated"),
    DEACTIVATED("deactivated"),
    ACTIVABLE("activable");

    public final String serverValue;

    ShadeOpacityStyle(final String serverValue) {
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
    public static ShadeOpacityStyle fromValue(final String value) {
        // Matching ignores case. A null value matches nothing, since equalsIgnoreCase returns
        // false for null, so it reaches the exception.
        for (final ShadeOpacityStyle item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ShadeOpacityStyle : " + value);
    }

    /**
     * Null or unknown values give DEACTIVATED.
     */
    public static ShadeOpacityStyle safeFromValue(final String value) {
        // Null becomes empty text, and the value is lowercased with the English locale rather than
        // the device one. So "Activable" finds ACTIVABLE, and empty or unknown text gives
        // DEACTIVATED.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ShadeOpacityStyle item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return DEACTIVATED;
    }
}
