/*
 * Two-value enum whose entry list is built once from values() when the class loads and returned by
 * getEntries; Companion exposes SalesCoefficientColors.INSTANCE.
 */
package app.android.salescolor;

import enums.EnumEntryList;

import com.bumptech.glide.EnumHelper;

public enum ThemeMode {
    NONE,
    TOUSALON;

    private static final int BLUE = -16731920;
    private static final int GREEN = -7155632;
    private static final int ORANGE = -16384;
    private static final int RED = -65536;
    private static final int YELLOW = -256;
    /**
     * Package-private with no initializer, so it stays null until code in this package assigns it.
     */
    static ThemeMode currentMode;
    private static final EnumEntryList $ENTRIES = EnumHelper.entriesOf(values());
    public static final SalesCoefficientColors Companion = SalesCoefficientColors.INSTANCE;

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
