/*
 * Enumerates problem categories, each holding a fixed lowercase string key returned by
 * getAnalyticsKey. All constants are exposed through an EnumEntries list built once when the class
 * loads.
 */
package feedback;

import kotlin.enums.EnumEntries;

public enum ProblemType {
    AR_PROBLEMS("ar_problems"),
    BUGS("bugs"),
    DOWNLOAD_PROBLEMS("download_problems"),
    MISSING_PRODUCTS("missing_products"),
    MISSING_PURCHASE("missing_purchase"),
    OTHER("other");

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * Set once per constant and never changed; all six strings differ, so each key maps back to
     * exactly one constant.
     */
    private final String analyticsKey;

    ProblemType(final String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }

    public final String getAnalyticsKey() {
        return analyticsKey;
    }
}
