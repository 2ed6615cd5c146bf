package app.android.base;

public enum PressState {
    NORMAL,
    PRESSED,
    ACTIVATED,
    ;

    /**
     * Returns the constant list built once from values() in the static initializer below.
     */
    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final eg.a_2 $ENTRIES;

    static {
        PressState[] states = values();
        $ENTRIES = com.bumptech.glide.d_2.p(states);
    }
}
