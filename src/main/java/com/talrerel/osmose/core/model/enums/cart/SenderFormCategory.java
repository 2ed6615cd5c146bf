/*
 * Seven plain constants that group the form fields; each SenderFormField names one of them.
 */
package com.talrerel.osmose.core.model.enums.cart;

/**
 * Groups of the quote sender form's fields; whether a group is mandatory is set by the build.
 */
public enum SenderFormCategory {
    ADDRESS,
    EMAIL,
    NAME,
    PHONE,
    PROJECT,
    ROOM,
    STORE
}
