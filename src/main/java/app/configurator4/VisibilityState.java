/*
 * Three visibility levels, from hidden through displayed to force-displayed, with the Kotlin
 * entries list in declaration order.
 */
package app.configurator4;

import kotlin.enums.EnumEntries;

public enum VisibilityState {
    HIDDEN,
    DISPLAYED,
    FORCE_DISPLAYED;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
