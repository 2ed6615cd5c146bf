/*
 * Three item kinds, each paired with a lowercase string that dbValue returns; getEntries gives the
 * cached constants.
 */
package app.loader;

import kotlin.enums.EnumEntries;
import com.bumptech.glide.EnumEntriesSupport;

public enum ItemKind {
    ACCESSORY("accessory"),
    FURNITURE("furniture"),
    SHADE("shade");

    private final String dbValue;
    private static final EnumEntries $ENTRIES = EnumEntriesSupport.enumEntries(values());

    private ItemKind(String dbValue) {
        this.dbValue = dbValue;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String dbValue() {
        return dbValue;
    }
}
