/*
 * Corner shapes a view can take, from the default through oval to increasingly rounded; getEntries
 * lists them in declaration order.
 */
package app.android.base;

import kotlin.enums.EnumEntries;

public enum ShapeStyle {
    DEFAULT_SHAPE,
    OVAL,
    SLIGHTLY_ROUNDED,
    ROUNDED,
    ROUNDER;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        ShapeStyle[] styles = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(styles);
    }
}
