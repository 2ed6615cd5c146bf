/*
 * Maps each back-end to its server string and back. fromValue rejects unknown strings, while
 * safeFromValue falls back to the first constant, so an absent or bad setting still picks a
 * back-end.
 */
package com.talrerel.osmose.core.model.enums.api;

import java.util.Locale;

/**
 * Back-end the application talks to.
 */
public enum ApiMode {
    TALREREL("talrerel"),
    HOME_BY_ME("home_by_me");

    public final String serverValue;

    ApiMode(final String serverValue) {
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
    public static ApiMode fromValue(final String value) {
        for (final ApiMode item : values()) {
            // Case is ignored, so "HOME_BY_ME" matches HOME_BY_ME. Null matches nothing and
            // throws.
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ApiMode : " + value);
    }

    /**
     * Null or unknown values give TALREREL.
     */
    public static ApiMode safeFromValue(final String value) {
        // Unlike the other safeFromValue methods in these enums, this one never returns null.
        // Null, empty and unknown text all give the first constant.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ApiMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return TALREREL;
    }
}
