/*
 * Lists the fixed fields a project search can target; Price is a second name for the same PRICE
 * constant.
 */
package com.talrerel.osmose.core.model.enums.project;

/**
 * Predefined fields of the project search.
 */
public enum SearchField {
    DEFAULT,
    NAME,
    PRICE,
    CUSTOMER,
    CUSTOM_TAGS,
    USER_LOGIN,
    LOGIN,
    DATE;

    public static final SearchField Price = PRICE;
}
