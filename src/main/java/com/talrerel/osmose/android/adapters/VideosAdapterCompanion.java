package com.talrerel.osmose.android.adapters;

/**
 * The Kotlin companion of the videos adapter; it holds nothing.
 */
public final class VideosAdapterCompanion {
    public VideosAdapterCompanion(Object marker) {
    }
}
