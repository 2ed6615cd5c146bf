/*
 * A table built once at class load that turns each shortcut type's ordinal into a case number from
 * 1 to 7 for a switch over the type.
 */
package app.settings;

import com.talrerel.osmose.core.model.objects.server.HomePageShortcut;

/**
 * Case numbers of the home shortcut types, as the home presenter's switch reads them.
 */
final class CacheOwner {
    /**
     * Sized to the enum, so every ordinal is a valid index. A type not listed below keeps the
     * array default of 0 and falls to the switch's default branch. Example: the slot at CATEGORY's
     * ordinal holds 2.
     */
    static final int[] $SwitchMap$com$talrerel$osmose$core$model$objects$server$HomePageShortcut$ShortcutType =
            new int[HomePageShortcut.ShortcutType.values().length];

    static {
        int[] cases = $SwitchMap$com$talrerel$osmose$core$model$objects$server$HomePageShortcut$ShortcutType;
        cases[HomePageShortcut.ShortcutType.AR.ordinal()] = 1;
        cases[HomePageShortcut.ShortcutType.CATEGORY.ordinal()] = 2;
        cases[HomePageShortcut.ShortcutType.EXTERNAL_CATEGORY.ordinal()] = 3;
        cases[HomePageShortcut.ShortcutType.FURNITURE.ordinal()] = 4;
        cases[HomePageShortcut.ShortcutType.NEXT_PAGE.ordinal()] = 5;
        cases[HomePageShortcut.ShortcutType.QR_CODES.ordinal()] = 6;
        cases[HomePageShortcut.ShortcutType.WHITEPAGE.ordinal()] = 7;
    }

    private CacheOwner() {
    }
}
