/*
 * Maps each side of an assembly location to its server string, and records at construction whether
 * that side takes a module. It offers four lookups that differ only on an unmatched value: throw,
 * throw naming the location, return the caller's fallback, or return null.
 */
package com.talrerel.osmose.core.model.enums.assembly;

import java.util.Locale;

/**
 * Side of an assembly location.
 */
public enum LocationOrientation {
    UNKNOWN("unknown"),
    LEFT("left"),
    RIGHT("right"),
    TOP("top"),
    BOTTOM("bottom"),
    FRONT("front"),
    BACK("back"),
    START("start");

    public final String serverValue;
    /** Modules are put side by side: only left and right take a module. */
    public final boolean isModularOrientation;

    LocationOrientation(final String serverValue) {
        this.serverValue = serverValue;
        // The check goes by server string, because an enum constructor may not read the enum's own
        // constants. Only LEFT and RIGHT come out true.
        this.isModularOrientation = "left".equals(serverValue) || "right".equals(serverValue);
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
    public static LocationOrientation fromValue(final String value) {
        for (final LocationOrientation item : values()) {
            // Case is ignored. Null or unknown values throw.
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized LocationOrientation : " + value);
    }

    /** As fromValue(value), naming the location (its internal id) whose value matches no constant. */
    public static LocationOrientation fromValue(final String value, final String locationId) {
        for (final LocationOrientation item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        // The message adds the location id, so an unknown value in the data can be traced back to
        // its location.
        throw new IllegalArgumentException("Unrecognized LocationOrientation : " + value + " (location " + locationId + ")");
    }

    public static LocationOrientation fromValue(final String value, final LocationOrientation fallback) {
        // Null returns the fallback before the loop, and unknown text does too, so
        // fromValue("side", UNKNOWN) gives UNKNOWN. With a null fallback, this returns null on no
        // match, as safeFromValue does.
        if (value == null) {
            return fallback;
        }
        for (final LocationOrientation item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return fallback;
    }

    /**
     * Null or unknown values give null.
     */
    public static LocationOrientation safeFromValue(final String value) {
        // Lowercased with the English locale, so "TOP" gives TOP. Null and empty give null, not
        // UNKNOWN, even though UNKNOWN has its own server string.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final LocationOrientation item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
