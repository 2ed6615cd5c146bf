/*
 * Maps each fill level to its server string and to three flags saying which parts of a new
 * configuration are filled. From ALL down to NOTHING, each level sets a subset of the flags of the
 * one before. fromValue and safeFromValue turn a server string back into a constant, the first
 * strictly and the second returning null on no match.
 */
package com.talrerel.osmose.core.model.enums;

import java.util.Locale;

/**
 * What a configuration is filled with when it is created.
 */
public enum FillMode {
    ALL("all", true, true, true),
    NO_OPTIONS("no_options", true, true, false),
    CONSTRUCTION_ONLY("construction_only", true, false, false),
    NOTHING("nothing", false, false, false);

    public final String serverValue;
    /** Whether the parts' construction data, their other linked data and their options are filled. */
    public final boolean fillConstructionData;
    public final boolean fillOther;
    public final boolean fillOptions;

    FillMode(final String serverValue, final boolean fillConstructionData, final boolean fillOther, final boolean fillOptions) {
        this.serverValue = serverValue;
        this.fillConstructionData = fillConstructionData;
        this.fillOther = fillOther;
        this.fillOptions = fillOptions;
    }

    /**
     * serverValue() and getServerValue() return the same field, and either name can be used.
     */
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
            // Case is ignored, so "ALL" gives ALL. equalsIgnoreCase is false for null, so a null
            // value matches nothing and throws.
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
