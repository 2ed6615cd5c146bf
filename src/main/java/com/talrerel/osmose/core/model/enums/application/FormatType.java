/*
 * Pairs each text style with its lowercase string and converts such strings back, strictly through
 * fromValue and leniently through safeFromValue. The _EMAIL variants are separate constants, so a
 * caller picks the email form explicitly.
 */
package com.talrerel.osmose.core.model.enums.application;

import java.util.Locale;

/**
 * Text formats handled by ModelApp.formatText.
 */
public enum FormatType {
    BOLD("bold"),
    ITALIC("italic"),
    BOLD_EMAIL("bold_email"),
    ITALIC_EMAIL("italic_email");

    public final String serverValue;

    FormatType(final String serverValue) {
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
    public static FormatType fromValue(final String value) {
        for (final FormatType item : values()) {
            // equalsIgnoreCase makes "Bold" match BOLD. There is no trimming, so " bold" throws.
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized FormatType : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static FormatType safeFromValue(final String value) {
        // After lowercasing, the match is exact: "Italic_Email" gives ITALIC_EMAIL, while "
        // italic" with a leading space gives null.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final FormatType item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
