/*
 * Enum of two animation modes, INSTANT and ANIMATE, with its constants cached as an EnumEntries
 * list.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum AnimationMode {
    INSTANT,
    ANIMATE;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
