/*
 * Parses assembly location types, female or male, from server strings. safeFromValue lowercases
 * the input and turns null into an empty string, but unknown input still throws from fromValue.
 */
package com.talrerel.osmose.core.model.enums.assembly;

import java.util.Locale;

public enum LocationType {
    FEMALE("female"),
    MALE("male");

    private final String serverValue;

    LocationType(final String serverValue) {
        // Stored lowercased so it can match the lowercased input that safeFromValue passes on.
        this.serverValue = serverValue.toLowerCase(Locale.ENGLISH);
    }

    public static LocationType fromValue(final String value) {
        for (final LocationType locationType : values()) {
            if (locationType.serverValue().equals(value)) return locationType;
        }
        throw new IllegalArgumentException("Unrecognized location type : " + value);
    }

    public static LocationType safeFromValue(final String value) {
        String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        return fromValue(safeValue);
    }

    public String serverValue() {
        return serverValue;
    }
}
