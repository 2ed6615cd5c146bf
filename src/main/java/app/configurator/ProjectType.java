package app.configurator;

/**
 * Kinds of project the configurator can open.
 */
public enum ProjectType {
    NONE,
    CUSTOMER_PROJECT,
    FURNITURES,
    FURNITURE_THEMES,
    SHADE_ORIENTED,
    SIMPLE_TEXT;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
