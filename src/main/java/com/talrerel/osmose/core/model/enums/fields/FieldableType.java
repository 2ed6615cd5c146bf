/*
 * Three item kinds a field can belong to, each with a private server string. Unlike most sibling
 * enums it has only one reader, and that reader rejects unknown values.
 */
package com.talrerel.osmose.core.model.enums.fields;

import java.util.Locale;

/**
 * The kind of item that a dynamic (product sheet) field is linked to.
 */
public enum FieldableType {
    FURNITURE("furniture"),
    ACCESSORY("accessory"),
    SHADE("shade");

    private final String serverValue;

    FieldableType(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    /** The type of the server value, whatever its case; throws IllegalArgumentException for another value. */
    public static FieldableType safeFromValue(final String value) {
        // Null becomes "", matches nothing and throws; the message shows the original value, so a
        // null reads as "null". Example: "Shade" gives SHADE.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final FieldableType type : values()) {
            if (type.serverValue.equals(safeValue)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unrecognized fieldable type : " + value);
    }
}
