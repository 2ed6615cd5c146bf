/*
 * Two parametric generators with their server strings. safeFromValue returns null for anything
 * else, so a non-null result means the value named a known generator.
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * Parametric furniture generators.
 */
public enum ParametricType {
    OPTIMUM_CLASSIC("optimum_classic"),
    OPTIMUM_OPTISSIME("optimum_optissime");

    public final String serverValue;

    ParametricType(final String serverValue) {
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
    public static ParametricType fromValue(final String value) {
        // Case is ignored. Null matches no constant and throws.
        for (final ParametricType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ParametricType : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static ParametricType safeFromValue(final String value) {
        // Null becomes the empty string and reaches the null return, so callers must check the
        // result before using it. Example: "OPTIMUM_CLASSIC" gives OPTIMUM_CLASSIC.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ParametricType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
