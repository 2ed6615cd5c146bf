/*
 * Two field value kinds mapped to server strings. The lenient reader falls back to TEXT, so an
 * unknown kind is handled as text.
 */
package com.talrerel.osmose.core.model.enums.fields;

import java.util.Locale;

/**
 * Kind of value a search field holds.
 */
public enum FieldType {
    TEXT("text"),
    NUMERIC("numeric");

    public final String serverValue;

    FieldType(final String serverValue) {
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
    public static FieldType fromValue(final String value) {
        // Matching ignores case, so "Numeric" gives NUMERIC. Null and unknown strings both throw.
        for (final FieldType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized FieldType : " + value);
    }

    /**
     * Null or unknown values give TEXT.
     */
    public static FieldType safeFromValue(final String value) {
        // Lowercasing under a fixed English locale keeps the comparison the same on every device.
        // No trimming is done, so "numeric " gives TEXT.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final FieldType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return TEXT;
    }
}
