/*
 * Chooses whether furniture queries keep every item or only displayable ones; getEntries returns
 * the cached constants.
 */
package app.loader;

import kotlin.enums.EnumEntries;
import com.bumptech.glide.EnumEntriesSupport;

public enum DisplayableFilter {
    ALL,
    ONLY_DISPLAYABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesSupport.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
