package app.network;

import com.bumptech.glide.d_2;

import kotlin.enums.EnumEntries;

public enum NetworkType {
    NO_NETWORK,
    MOBILE_CONNECTION,
    OTHER;

    /**
     * Built once from values(), so adding a constant here changes the entries list too.
     */
    private static final EnumEntries ENTRIES = d_2.p(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
