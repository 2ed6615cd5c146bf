/*
 * Pairs each field of the quote sender form with its server string and its category. Several
 * fields share a category: STREET, ZIPCODE and CITY all belong to ADDRESS, and the three store
 * fields belong to STORE. Strings convert back strictly through fromValue or leniently through
 * safeFromValue.
 */
package com.talrerel.osmose.core.model.enums.cart;

import java.util.Locale;

/**
 * Fields of the quote sender form.
 */
public enum SenderFormField {
    FIRST_NAME("first_name", SenderFormCategory.NAME),
    LAST_NAME("last_name", SenderFormCategory.NAME),
    EMAIL("email", SenderFormCategory.EMAIL),
    PHONE("phone", SenderFormCategory.PHONE),
    STREET("street", SenderFormCategory.ADDRESS),
    ZIPCODE("zipcode", SenderFormCategory.ADDRESS),
    CITY("city", SenderFormCategory.ADDRESS),
    ROOM_SURFACE("room_surface", SenderFormCategory.ROOM),
    PROJECT_NAME("project_name", SenderFormCategory.PROJECT),
    /**
     * This STORE field and SenderFormCategory.STORE are distinct constants of different enums that
     * share a name.
     */
    STORE("store", SenderFormCategory.STORE),
    STORE_NAME("store_name", SenderFormCategory.STORE),
    STORE_MANAGER_NAME("store_manager_name", SenderFormCategory.STORE);

    public final String serverValue;

    /** The group the field belongs to in the form. */
    public final SenderFormCategory category;

    SenderFormField(final String serverValue, final SenderFormCategory category) {
        this.serverValue = serverValue;
        this.category = category;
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
    public static SenderFormField fromValue(final String value) {
        for (final SenderFormField item : values()) {
            // Case is ignored, so "EMAIL" gives EMAIL. Null throws.
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized SenderFormField : " + value);
    }

    /**
     * Null or unknown values give null.
     */
    public static SenderFormField safeFromValue(final String value) {
        // After English-locale lowercasing the match is exact, so "Zipcode" gives ZIPCODE while
        // "zip_code" gives null.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final SenderFormField item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
