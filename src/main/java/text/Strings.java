/*
 * Static entry points that first apply the mask's defaults, then call the Kotlin function with the
 * resulting arguments.
 */
package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Java-side entry to Kotlin's string functions (kotlin.text.StringsKt), with their default-argument
 * forms: the trailing mask and marker arguments are those of the compiled $default methods.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * contains(receiver, other, ignoreCase) with the default-argument mask; bit 2 set means
     * ignoreCase takes its default (false).
     */
    public static boolean contains(CharSequence receiver, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        // For example, contains("Abc", "a", true, 2, null) clears ignoreCase, so it returns false.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return StringsKt.contains(receiver, other, ignoreCase);
    }

    /**
     * split(receiver, delimiters, ignoreCase, limit) with the default-argument mask: bit 2 ignoreCase
     * (false), bit 4 limit (0).
     */
    public static List<String> split(CharSequence receiver, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        // With limit 0, every delimiter splits the text; a positive limit caps the number of
        // parts.
        return StringsKt.split(receiver, delimiters, ignoreCase, limit);
    }

    public static CharSequence trim(CharSequence receiver) {
        return StringsKt.trim(receiver);
    }

    public static String appendIntAndString(String prefix, int value, String suffix) {
        // The int is written in decimal, so ("x", 3, "y") gives "x3y", and a null prefix or suffix
        // is written as "null".
        return prefix + value + suffix;
    }
}
