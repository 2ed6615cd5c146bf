/*
 * Empty final class whose only constructor accepts and ignores one argument of any type.
 */
package com.talrerel.osmose.android.adapters;

/**
 * The Kotlin companion of the configuration adapter; it holds nothing.
 */
public final class ConfigurationAdapterCompanion {
    public ConfigurationAdapterCompanion(Object marker) {
    }
}
