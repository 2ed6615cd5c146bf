/*
 * Four button states, one for each combination of the enabled and collapsed flags. getEntries
 * returns the four constants as Kotlin EnumEntries.
 */
package app.events2;

import kotlin.enums.EnumEntries;

public enum ButtonState {
    DISABLED(false, false),
    DISABLED_COLLAPSED(false, true),
    ENABLED(true, false),
    ENABLED_COLLAPSED(true, true);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final boolean isCollapsed;
    private final boolean isEnabled;

    /**
     * The arguments come in the order enabled, then collapsed. For example, DISABLED_COLLAPSED
     * means not enabled and collapsed.
     */
    ButtonState(boolean isEnabled, boolean isCollapsed) {
        this.isEnabled = isEnabled;
        this.isCollapsed = isCollapsed;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean isCollapsed() {
        return this.isCollapsed;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }
}
