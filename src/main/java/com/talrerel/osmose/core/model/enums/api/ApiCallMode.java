/*
 * Plain constants with no data or lookup methods attached.
 */
package com.talrerel.osmose.core.model.enums.api;

/**
 * The HTTP method of an API call; FAKE calls are not sent.
 */
public enum ApiCallMode {
    GET,
    POST,
    FAKE
}
