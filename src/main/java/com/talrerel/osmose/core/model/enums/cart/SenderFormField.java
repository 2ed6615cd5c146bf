package com.talrerel.osmose.core.model.enums.cart;

import java.util.Locale;

/**
 * Fields of the quote sender form.
 */
public enum SenderFormField {
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    EMAIL("email"),
    PHONE("phone"),
    STREET("street"),
    ZIPCODE("zipcode"),
    CITY("city"),
    ROOM_SURFACE("room_surface"),
    PROJECT_NAME("project_name"),
    STORE("store"),
    STORE_NAME("store_name"),
    STORE_MANAGER_NAME("store_manager_name");

    public final String serverValue;

    SenderFormField(final String serverValue) {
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
    public static SenderFormField fromValue(final String value) {
        for (final SenderFormField item : values()) {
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
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final SenderFormField item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return null;
    }
}
