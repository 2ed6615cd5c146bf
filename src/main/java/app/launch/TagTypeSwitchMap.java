/*
 * Maps each SearchFilterType ordinal to a case number: NAME 1, CUSTOMER 2, LOGIN 3, and every
 * other constant, TAGS among them, 0.
 */
package app.launch;

public abstract class TagTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SearchFilterType.values().length];
        // Each write is guarded, so a constant missing from the enum loaded at runtime leaves its
        // slot at 0 instead of failing class setup.
        try {
            mapping[SearchFilterType.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SearchFilterType.CUSTOMER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SearchFilterType.LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
