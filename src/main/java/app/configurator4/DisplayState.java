/*
 * Two display states, each carrying whether it counts as displayed; getEntries returns a Kotlin
 * entry list built once from values().
 */
package app.configurator4;

import kotlin.enums.EnumEntries;

public enum DisplayState {
    HIDDEN(false),
    DISPLAYED(true);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final boolean isDisplayed;

    DisplayState(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean isDisplayed() {
        return this.isDisplayed;
    }
}
