package app.launch;

import kotlin.enums.EnumEntries;

public enum SearchFilterType {
    CUSTOMER,
    LOGIN,
    NAME,
    TAGS;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());
}
