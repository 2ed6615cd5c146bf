/*
 * Theme choices, CLASSIC first and twelve others after it, each with an ordinal fixed by this
 * order.
 */
package app.presentation.state;

import kotlin.enums.EnumEntries;

public enum ThemeName {
    CLASSIC,
    BOBOCHIC,
    CUIR_CENTER,
    GAUTIER,
    HIGHPOINT,
    LES_JARDINS,
    LUIS_SILVA,
    MAISONS_DU_MONDE,
    MECAZZA,
    POLDEM_NOEME,
    ROCHE_BOBOIS,
    STORY,
    STRESSLESS;

    /**
     * Built once, so getEntries always returns the same list.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
