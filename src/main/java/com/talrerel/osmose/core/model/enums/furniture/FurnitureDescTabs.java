/*
 * Two tab vocabularies. The outer constants have no server string and are used by name, while
 * ServerTabs maps the catalog's server strings. No conversion between the two exists here, and
 * both declare a DETAILS constant.
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * Tabs of the furniture description (datasheet).
 */
public enum FurnitureDescTabs {
    PHOTOS,
    DETAILS,
    FULL,
    COLLECTION,
    ONLINE;

    /**
     * Tabs as the server names them in the catalog's furniture description settings.
     */
    public enum ServerTabs {
        ALBUM("album"),
        DETAILS("details"),
        MORE_DETAILS("more_details"),
        PRESENTATION("presentation");

        private final String serverValue;

        ServerTabs(final String serverValue) {
            this.serverValue = serverValue;
        }

        public String serverValue() {
            return serverValue;
        }

        /**
         * Case-insensitive; null and unknown strings throw.
         */
        public static ServerTabs fromValue(final String value) {
            for (final ServerTabs tab : values()) {
                if (tab.serverValue.equalsIgnoreCase(value)) {
                    return tab;
                }
            }
            throw new IllegalArgumentException("Unrecognized furniture description tab : " + value);
        }

        /**
         * Null or unknown values give DETAILS.
         */
        public static ServerTabs safeFromValue(final String value) {
            // Inside ServerTabs the name DETAILS resolves to ServerTabs.DETAILS, not to the outer
            // constant, so the fallback stays of the nested type. Example: "Album" gives ALBUM.
            final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
            for (final ServerTabs tab : values()) {
                if (tab.serverValue.equals(safeValue)) {
                    return tab;
                }
            }
            return DETAILS;
        }
    }
}
