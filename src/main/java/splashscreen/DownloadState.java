/*
 * Lists the states a download can be in, from idle through credential and confirmation waits,
 * pause and download, to error or finished. getEntries returns them as one cached EnumEntries.
 */
package splashscreen;

import kotlin.enums.EnumEntries;

public enum DownloadState {
    IDLE,
    WAITING_CREDENTIALS,
    DEFAULT_CREDENTIALS,
    STORED_CREDENTIALS,
    WAITING_FOR_CONFIRMATION,
    WAITING_FOR_CONFIRMATION_NOT_USABLE,
    PAUSED,
    DOWNLOADING,
    ERROR,
    FINISHED;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
