/*
 * Empty final class; its constructor accepts and discards one argument of any type.
 */
package com.talrerel.osmose.android.adapters;

/**
 * The Kotlin companion of the photo adapter; it holds nothing.
 */
public final class DefaultsMarker {
    public DefaultsMarker(Object marker) {
    }
}
