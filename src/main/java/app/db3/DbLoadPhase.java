package app.db3;

import com.bumptech.glide.DataHelpers;

import enums.EntryList;

/**
 * Phases of the database load.
 */
public enum DbLoadPhase {
    /**
     * As soon as DB Load started
     */
    DB_LOAD_START,
    /**
     * When DB load finished
     */
    DB_LOAD_END;

    private static final EntryList $ENTRIES = DataHelpers.p(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
