/*
 * A single processing mode, native, with its entries list built once from values().
 */
package app.capture2;

import enums.EntryList;

public enum ProcessingType {
    NATIVE_PROCESSING;

    private static final EntryList entries = com.bumptech.glide.DataHelpers.p(values());

    public static EntryList getEntries() {
        return entries;
    }
}
