/*
 * Marks the start and end of three loading phases: database, 3D model preparation and 3D model
 * load. getEntries returns one EntryList built from values() when the class loads.
 */
package timing;

import com.bumptech.glide.DataHelpers;

import enums.EntryList;

public enum LoadEvent {
    DB_LOAD_START,
    DB_LOAD_END,
    MODEL3D_PREPARATION_START,
    MODEL3D_PREPARATION_END,
    MODEL3D_LOAD_START,
    MODEL3D_LOAD_END;

    private static final EntryList $ENTRIES = DataHelpers.p(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
