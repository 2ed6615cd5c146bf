/*
 * Empty final class whose only constructor accepts and ignores one argument of any type.
 */
package com.talrerel.osmose.android.adapters;

/**
 * The Kotlin companion of the catalog list adapter; it holds nothing.
 */
public final class CatalogListAdapterCompanion {
    public CatalogListAdapterCompanion(Object marker) {
    }
}
