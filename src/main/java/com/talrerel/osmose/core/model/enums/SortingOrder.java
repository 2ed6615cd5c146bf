/*
 * Maps sort-order keys in server strings to constants and back: fromValue needs an exact,
 * case-sensitive match on serverValue, while safeFromValue lowercases the input first and never
 * throws.
 */
package com.talrerel.osmose.core.model.enums;

import java.util.Locale;

public enum SortingOrder {
    DEFAULT("default"),
    POSITION("position"),
    FAMILY_ASC("family_asc"),
    FAMILY_DSC("family_desc"),
    NAME_ASC("name_asc"),
    NAME_DSC("name_desc"),
    PRICE_ASC("price_asc"),
    PRICE_DSC("price_desc");

    private final String serverValue;

    SortingOrder(final String serverValue) {
        this.serverValue = serverValue;
    }

    public static SortingOrder fromValue(final String value) {
        for (final SortingOrder sortingOrder : values()) {
            if (sortingOrder.serverValue().equals(value)) return sortingOrder;
        }
        throw new IllegalArgumentException("Unrecognized sorting order : " + value);
    }

    /**
     * Null becomes the empty string and input is lowercased, so "PRICE_ASC" resolves to PRICE_ASC;
     * anything unknown, null included, yields NAME_DSC rather than DEFAULT.
     */
    public static SortingOrder safeFromValue(final String value) {
        String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        try {
            return fromValue(safeValue);
        } catch (final IllegalArgumentException ignored) {
            return NAME_DSC;
        }
    }

    public String serverValue() {
        return serverValue;
    }
}
