package yi;

import kotlin.text.StringsKt;

/**
 * Kotlin's string helpers (kotlin.text.StringsKt) under the short name the callers use.
 */
public final class p_2 {
    private p_2() {
    }

    /** Null-safe equality of two strings. */
    public static boolean i(String first, String second) {
        return StringsKt.equals(first, second, false);
    }

    /** True for a null, empty or whitespace-only text. */
    public static boolean j(CharSequence value) {
        return value == null || StringsKt.isBlank(value);
    }

    /** Replaces every occurrence of oldValue; the mask and marker are those of Kotlin's default-argument form. */
    public static String o(String value, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(value, oldValue, newValue, ignoreCase);
    }
}
