/*
 * Two home slide kinds tied to server strings. The strict reader throws on unknown values and the
 * lenient one returns null.
 */
package com.talrerel.osmose.core.model.enums.home_slides;

import java.util.Locale;

/**
 * Kind of a home slide.
 */
public enum HomeSlideType {
    HOMEPAGE("homepage"),
    TREND("trend");

    public final String serverValue;

    HomeSlideType(final String serverValue) {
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
    public static HomeSlideType fromValue(final String value) {
        // equalsIgnoreCase never matches null, so a null value throws here.
        for (final HomeSlideType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized HomeSlideType : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static HomeSlideType safeFromValue(final String value) {
        // Null becomes the empty string, which nothing matches, so it returns null like any
        // unknown value. Example: "Trend" lowercases to "trend" and gives TREND.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final HomeSlideType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
