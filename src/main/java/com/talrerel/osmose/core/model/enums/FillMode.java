package com.talrerel.osmose.core.model.enums;

import java.util.Locale;

/**
 * What a configuration is filled with when it is created.
 */
public enum FillMode {
    ALL("all"),
    NO_OPTIONS("no_options"),
    CONSTRUCTION_ONLY("construction_only"),
    NOTHING("nothing");

    public final String serverValue;

    FillMode(final String serverValue) {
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
    public static FillMode fromValue(final String value) {
        for (final FillMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized FillMode : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static FillMode safeFromValue(final String value) {
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final FillMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
