/*
 * Each constant produces its header value on demand, so the timestamp is read fresh at every call
 * rather than fixed when the enum loads.
 */
package com.talrerel.osmose.core.model.enums.api;

/**
 * A header value that an API call sends, computed when the call is made.
 */
public enum APIHeader {
    APPLICATION_JSON,
    /** The current time, in seconds since the epoch (GMT). */
    TIMESTAMP_UNIX_GMT;

    public String value() {
        switch (this) {
            case TIMESTAMP_UNIX_GMT:
                // Integer division truncates the milliseconds, so 12345678 ms gives "12345".
                return Long.toString(System.currentTimeMillis() / 1000L);
            case APPLICATION_JSON:
            // The default branch makes any constant without its own case give the JSON value.
            default:
                return "application/json";
        }
    }
}
