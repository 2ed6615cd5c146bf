/*
 * Six dimension display styles, each paired with its lowercase server string. fromValue reads them
 * strictly, and safeFromValue reads them leniently with DEFAULT as the fallback.
 */
package com.talrerel.osmose.core.model.enums.enums_3d;

import java.util.Locale;

/**
 * How dimensions are drawn in the 3D scene.
 */
public enum DimensionDisplayMode {
    DEFAULT("default"),
    BOX("box"),
    PRETTY_LINES("pretty_lines"),
    PRETTY_LINE_CONFIG("pretty_line_config"),
    CITY_FURNITURE("city_furniture"),
    CITY_SCREENSHOT("city_screenshot");

    public final String serverValue;

    DimensionDisplayMode(final String serverValue) {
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
    public static DimensionDisplayMode fromValue(final String value) {
        // Case is ignored, so "BOX" gives BOX. Null matches nothing and reaches the exception.
        for (final DimensionDisplayMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized DimensionDisplayMode : " + value);
    }

    /**
     * Null or unknown values give DEFAULT.
     */
    public static DimensionDisplayMode safeFromValue(final String value) {
        // Null turns into the empty string, which no constant carries, so it reaches the DEFAULT
        // fallback. The fixed locale makes lowercasing independent of the device setting.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final DimensionDisplayMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        // Surrounding spaces are not trimmed, so " box" also lands here.
        return DEFAULT;
    }
}
