/*
 * Lookup table from ErrorPolicy ordinal to a switch case number: ERROR is 1, SILENCE 2, RETRY 3,
 * and the rest 0. Each entry is guarded, so a missing constant leaves its slot at 0 instead of
 * breaking class setup.
 */
package app.configurator;

public abstract class ErrorPolicyMap {
    public static final int[] $SwitchMap$app$configurator$ErrorPolicy;

    static {
        int[] iArr = new int[ErrorPolicy.values().length];
        try {
            iArr[ErrorPolicy.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ErrorPolicy.SILENCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ErrorPolicy.RETRY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$configurator$ErrorPolicy = iArr;
    }
}
