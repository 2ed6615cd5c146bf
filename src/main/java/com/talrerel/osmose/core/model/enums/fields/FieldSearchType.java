/*
 * Search matching modes with their server strings. isEnabled separates DISABLED from the two
 * active modes, and safeFromValue falls back to DISABLED, so an unreadable value leaves the field
 * unsearchable.
 */
package com.talrerel.osmose.core.model.enums.fields;

import java.util.Locale;

/**
 * How a search field is matched.
 */
public enum FieldSearchType {
    DISABLED("disabled"),
    CONTAINS("contains"),
    MINMAX("minmax");

    public final String serverValue;

    FieldSearchType(final String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Every search type but DISABLED makes its field searchable.
     */
    public boolean isEnabled() {
        return this != DISABLED;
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
    public static FieldSearchType fromValue(final String value) {
        // A null value matches no constant because equalsIgnoreCase returns false for null, so it
        // throws.
        for (final FieldSearchType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized FieldSearchType : " + value);
    }

    /**
     * Null or unknown values give DISABLED.
     */
    public static FieldSearchType safeFromValue(final String value) {
        // Example: "MinMax" lowercases to "minmax" and returns MINMAX. Null becomes "" and falls
        // through to DISABLED.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final FieldSearchType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return DISABLED;
    }
}
