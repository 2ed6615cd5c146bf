/*
 * Maps each way of showing item references to the lowercase string the server uses. fromValue
 * throws on text that matches no mode, while safeFromValue never throws and falls back to DEFAULT.
 */
package com.talrerel.osmose.core.model.enums.references;

import java.util.Locale;

/**
 * How item references are displayed.
 */
public enum ReferencesMode {
    DEFAULT("default"),
    STRESSLESS("stressless");

    public final String serverValue;

    ReferencesMode(final String serverValue) {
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
    public static ReferencesMode fromValue(final String value) {
        // Matching ignores case. A null value matches nothing, since equalsIgnoreCase returns
        // false for null, so it ends in the exception.
        for (final ReferencesMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ReferencesMode : " + value);
    }

    /**
     * Null or unknown values give DEFAULT.
     */
    public static ReferencesMode safeFromValue(final String value) {
        // Null becomes empty text, which matches no mode. Lowercasing with the English locale
        // keeps the match independent of the device locale, so "Stressless" finds STRESSLESS.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ReferencesMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return DEFAULT;
    }
}
