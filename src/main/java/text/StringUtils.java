/*
 * Static wrappers over kotlin.text functions for Java callers. Methods that take a mask and a
 * trailing object first overwrite each parameter whose bit is set with Kotlin's default, then
 * forward the call. The trailing object is ignored.
 */
package text;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * Text helpers of the Kotlin standard library, with its default arguments spelled out: each bit
 * of mask marks an argument left to its default.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isEmpty(CharSequence text) {
        // text must not be null; isNullOrEmpty is the form that accepts null.
        return text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Replaces every occurrence; bit 4 of mask leaves ignoreCase false. */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /** Splits around the delimiters; bit 2 leaves ignoreCase false, bit 4 leaves the limit 0 (none). */
    public static List<String> split(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object unused) {
        // For example, mask 6 with ignoreCase true and limit 3 splits case-sensitively with no
        // limit, so "a,b,c" on ',' gives [a, b, c].
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    /** The trimmed, non-empty parts of a '|' separated list, without repeats; empty for null. */
    public static Set<String> splitToSet(String text) {
        // The LinkedHashSet keeps first-seen order and drops repeats, so " a| b |a||" gives [a,
        // b].
        Set<String> set = new LinkedHashSet<>();
        if (text != null) {
            // String.split takes a regex, hence the escaped bar. It drops trailing empty parts
            // itself, and the isEmpty test below drops the rest.
            for (String part : text.split("\\|")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    set.add(trimmed);
                }
            }
        }
        return set;
    }

    /** The text before the last delimiter; bit 2 of mask makes it the whole text when there is none. */
    public static String substringBeforeLast(String text, String delimiter, String missingDelimiterValue, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missingDelimiterValue = text;
        }
        // For example, "a.b.c" with "." gives "a.b". With no "." the result is
        // missingDelimiterValue, which is the text itself when bit 2 is set.
        return StringsKt.substringBeforeLast(text, delimiter, missingDelimiterValue);
    }
}
