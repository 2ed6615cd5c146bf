/*
 * Enum of the four sides an overlay can sit on, each flagged as horizontal or not.
 */
package app.overlay;

import kotlin.enums.EnumEntries;

public enum OverlaySide {
    LEFT(false),
    RIGHT(false),
    TOP(true),
    BOTTOM(true);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * True only for TOP and BOTTOM, the sides that run along a horizontal edge.
     */
    private final boolean isHorizontal;

    OverlaySide(boolean z) {
        this.isHorizontal = z;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean isHorizontal() {
        return this.isHorizontal;
    }
}
