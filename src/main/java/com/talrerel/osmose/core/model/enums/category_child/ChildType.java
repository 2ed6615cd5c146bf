/*
 * Maps the two category child kinds to and from their lowercase server strings. fromValue is the
 * strict reader and safeFromValue the lenient one, which returns null for anything it does not
 * know.
 */
package com.talrerel.osmose.core.model.enums.category_child;

import java.util.Locale;

/**
 * Kind of a category child.
 */
public enum ChildType {
    FURNITURE("furniture"),
    SERVER_CAPTURE("server_capture");

    public final String serverValue;

    ChildType(final String serverValue) {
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
    public static ChildType fromValue(final String value) {
        // equalsIgnoreCase returns false for null, so a null value matches no constant and reaches
        // the exception with "null" in its message.
        for (final ChildType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ChildType : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static ChildType safeFromValue(final String value) {
        // Null becomes the empty string, which no constant carries. Lowercasing with a fixed
        // English locale makes "FURNITURE" become "furniture" whatever the device's default locale
        // is.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ChildType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
