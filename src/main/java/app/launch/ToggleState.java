package app.launch;

import kotlin.enums.EnumEntries;

public enum ToggleState {
    DISABLED,
    ENABLED;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EnumEntries entries = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
