/*
 * Three ways of computing furniture dimensions. The constant names differ from their server
 * strings (noRotation is "classic", modular is "align_box_on_modules"). Conversion must therefore
 * go through fromValue or safeFromValue, not valueOf or name().
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * How the dimensions of a furniture are computed.
 */
public enum DimensionsMode {
    noRotation("classic"),
    withRotation("with_rotation"),
    modular("align_box_on_modules");

    /**
     * Aliases named after the server strings. They are the same instances as noRotation and
     * modular.
     */
    public static final DimensionsMode CLASSIC = noRotation;
    public static final DimensionsMode ALIGN_BOX_ON_MODULES = modular;

    public final String serverValue;

    DimensionsMode(final String serverValue) {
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
    public static DimensionsMode fromValue(final String value) {
        for (final DimensionsMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized DimensionsMode : " + value);
    }

    /**
     * Null or unknown values give noRotation.
     */
    public static DimensionsMode safeFromValue(final String value) {
        // Null and unknown strings land on noRotation, the "classic" mode. Example:
        // "With_Rotation" gives withRotation.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final DimensionsMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return noRotation;
    }
}
