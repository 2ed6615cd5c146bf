package yi;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions under the short names their callers use; each hands on to
 * {@link StringsKt}.
 */
public final class v_2 {
    private v_2() {
    }

    /** The first n characters of the text (all of it when shorter). */
    public static String k0(int n, String text) {
        return StringsKt.take(text, n);
    }
}
