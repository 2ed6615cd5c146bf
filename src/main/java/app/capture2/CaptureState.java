/*
 * Capture states: either no capture is in progress or a result is awaited. The entries list is
 * built once from values().
 */
package app.capture2;

import enums.EntryList;

public enum CaptureState {
    NO_CURRENT_CAPTURE,
    WAITING_FOR_RESULT;

    private static final EntryList entries = com.bumptech.glide.DataHelpers.p(values());

    public static EntryList getEntries() {
        return entries;
    }
}
