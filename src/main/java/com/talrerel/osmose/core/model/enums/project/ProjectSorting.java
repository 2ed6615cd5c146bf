/*
 * Six project list orders with their server strings. DEFAULT names NEWEST_PROJECTS, but
 * safeFromValue returns null for unknown input, so a caller that wants the default must substitute
 * it.
 */
package com.talrerel.osmose.core.model.enums.project;

import java.util.Locale;

/**
 * Orders of the project list.
 */
public enum ProjectSorting {
    NEWEST_PROJECTS("newest_projects"),
    OLDEST_PROJECTS("oldest_projects"),
    NAME_ASC("name_asc"),
    NAME_DESC("name_desc"),
    PRICE_LOWEST_FIRST("price_lowest_first"),
    PRICE_HIGHEST_FIRST("price_highest_first");

    public static final ProjectSorting DEFAULT = NEWEST_PROJECTS;

    public final String serverValue;

    ProjectSorting(final String serverValue) {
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
    public static ProjectSorting fromValue(final String value) {
        // Case-insensitive; null and unknown strings throw.
        for (final ProjectSorting item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ProjectSorting : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static ProjectSorting safeFromValue(final String value) {
        // Example: "Name_Desc" gives NAME_DESC, while null becomes "" and returns null rather than
        // DEFAULT.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ProjectSorting item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
