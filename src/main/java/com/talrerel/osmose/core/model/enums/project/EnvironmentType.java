/*
 * Nine environment kinds, each with one string used both for the server and for the local
 * database. Strict reads throw on unknown values, and lenient reads fall back to NONE.
 */
package com.talrerel.osmose.core.model.enums.project;

import java.util.Locale;

/**
 * The 3D environment a project is shown in.
 */
public enum EnvironmentType {
    NONE("none"),
    ROOM("room"),
    ROOM_3D("room_3d"),
    USER_CAPTURE("user_capture"),
    SERVER_CAPTURE("server_capture"),
    WHITEPAGE_CAPTURE("whitepage_capture"),
    WHITEPAGE_DRAFT("whitepage_draft"),
    WHITE_PAGE("white_page"),
    LIVE("live");

    public final String serverValue;

    EnvironmentType(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /** The value stored in the local database, read back with fromValue. */
    public String dbValue() {
        // Returns the server string, so the database and the server share one spelling. Renaming a
        // server value also changes what stored rows must contain to be read back by fromValue.
        return serverValue;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static EnvironmentType fromValue(final String value) {
        // Case is ignored. Null, or a stored value that no longer matches a constant, throws.
        for (final EnvironmentType item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized EnvironmentType : " + value);
    }

    /**
     * Null or unknown values give NONE.
     */
    public static EnvironmentType safeFromValue(final String value) {
        // Example: "ROOM_3D" gives ROOM_3D, while "white page" matches nothing and gives NONE.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final EnvironmentType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return NONE;
    }
}
