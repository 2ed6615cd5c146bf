/*
 * Empty final class; its constructor accepts and discards one argument of any type.
 */
package com.talrerel.osmose.android.adapters;

/**
 * The Kotlin companion of the recap adapter; it holds nothing.
 */
public final class SectionData {
    public SectionData(Object marker) {
    }
}
