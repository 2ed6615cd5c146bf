/*
 * Three item kinds a price configuration targets, each with a private server string. Its only
 * reader throws on unknown values.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * The kind of item that a price configuration applies to.
 */
public enum ConfigurableType {
    FURNITURE("furniture"),
    ACCESSORY("accessory"),
    SHADE("shade");

    private final String serverValue;

    ConfigurableType(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    /** The type of the server value, whatever its case; throws IllegalArgumentException for another value. */
    public static ConfigurableType safeFromValue(final String value) {
        // Null becomes "" and throws, and the message shows the original value. Example:
        // "FURNITURE" gives FURNITURE, while "furnitures" throws.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ConfigurableType type : values()) {
            if (type.serverValue.equals(safeValue)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unrecognized configurable type : " + value);
    }
}
