/*
 * Three ways a price configuration applies its variable, mapped to server strings. The lenient
 * reader falls back to FIXED.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * How a price configuration applies its variable.
 */
public enum Application {
    LINEAR("linear"),
    STEP("step"),
    FIXED("fixed");

    public final String serverValue;

    Application(final String serverValue) {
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
    public static Application fromValue(final String value) {
        // Case is ignored; null and unknown strings throw.
        for (final Application item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized Application : " + value);
    }

    /**
     * Null or unknown values give FIXED.
     */
    public static Application safeFromValue(final String value) {
        // Lowercasing with English rules keeps results the same under any device locale. For
        // example, "Step" gives STEP, while "" or null give FIXED.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final Application item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return FIXED;
    }
}
