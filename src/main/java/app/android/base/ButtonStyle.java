/*
 * Names the visual styles a button can take: eighteen constants with no behaviour of their own.
 */
package app.android.base;

import kotlin.enums.EnumEntries;

public enum ButtonStyle {
    AMBER,
    CANCEL,
    CANCEL_STRONGER,
    DARKER,
    DEFAULT_STYLE,
    DIMMED,
    NO_OVERRIDE,
    OPAQUE,
    OPAQUE_INVERSE,
    SPLASHSCREEN_CANCEL,
    SPLASHSCREEN_THEMABLE_NEUTRAL,
    THEMABLE_DEFAULT,
    THEMABLE_NEUTRAL,
    THEMABLE_NEUTRAL_OUTLINE,
    THEMABLE_OPAQUE,
    THEMABLE_VISUALIZATION,
    VALIDATE,
    WHITE_TRANSLUSCENT,
    ;

    /**
     * Returns the constants as a read-only list in declaration order, built once when the enum
     * class initialises.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        ButtonStyle[] styles = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(styles);
    }
}
