package app.launch;

import eg.a_2;

public enum Direction {
    NORMAL,
    REVERSE;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final a_2 entries = com.bumptech.glide.d_2.p(values());

    public static a_2 getEntries() {
        return entries;
    }
}
