package yi;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions with default arguments under the short names their callers use; each
 * hands on to {@link StringsKt}.
 */
public final class t_2 {
    private t_2() {
    }

    /** contains with Kotlin's default-argument mask: bit 1 ignoreCase. */
    public static boolean w(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.contains(text, other, (mask & 2) != 0 ? false : ignoreCase);
    }

    /** split with Kotlin's default-argument mask: bit 1 ignoreCase, 2 limit. */
    public static List<String> S(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object unused) {
        return StringsKt.split(text, delimiters, (mask & 2) != 0 ? false : ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }
}
