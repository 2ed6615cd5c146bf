/*
 * Chooses whether furniture queries leave rooms out or include them; getEntries returns the cached
 * constants.
 */
package app.loader;

import kotlin.enums.EnumEntries;
import com.bumptech.glide.EnumEntriesSupport;

public enum RoomInclusion {
    EXCLUDE_ROOMS,
    INCLUDE_ROOMS;

    private static final EnumEntries $ENTRIES = EnumEntriesSupport.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
