/*
 * Static helpers with no instances: ellipsize, file-name cleaning, '|' splitting and decimal
 * formatting work on their arguments alone, while the accent maps are shared static state.
 */
package app.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * String helpers of the model: accent folding (the map is filled on first use by AccentFolding),
 * file-system-safe names, ellipsizing, splitting of '|'-separated values and number formatting.
 */
public final class AccentMap {
    /**
     * Accented character to its plain letter.
     */
    public static final HashMap<Character, Character> map = new HashMap<>();
    /**
     * Another name for map, the same instance, so a change through one shows through the other.
     */
    public static final HashMap<Character, Character> accents = map;

    private AccentMap() {
    }

    /**
     * The text cut to max characters, the ellipsis replacing its end when it is longer.
     */
    public static CharSequence ellipsize(int max, CharSequence text, CharSequence ellipsis) {
        if (text == null) {
            return "";
        }
        // Text within max is returned as given, unchanged.
        if (text.length() <= max) {
            return text;
        }
        // Example: max 10 with ellipsis "..." keeps 7 characters plus the ellipsis, 10 in all;
        // when max is below the ellipsis length, keep is 0 and only the ellipsis remains.
        int keep = Math.max(0, max - ellipsis.length());
        return text.subSequence(0, keep).toString() + ellipsis;
    }

    /**
     * Without accents, and with every character other than letters, digits, '.', '-' and '_'
     * replaced by '_'.
     */
    public static String toFileSystemCompatibleString(String name) {
        // NFD splits 'é' into 'e' and a combining mark, which \p{M} removes; letters with no
        // decomposition, such as 'ß', survive this step.
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Example: "Café Noir!" becomes "Cafe_Noir_".
        return plain.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static String normalize(String name) {
        return toFileSystemCompatibleString(name);
    }

    /**
     * Adds to parts the pieces of value between the separators (empty pieces included).
     */
    public static void split(List<String> parts, String value, char separator) {
        if (value == null) {
            return;
        }
        int start = 0;
        // Example: "a||b|" gives "a", "", "b" and "", keeping the trailing piece unlike
        // String.split; "" gives one empty piece.
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == separator) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(value.substring(start));
    }

    /**
     * The non-empty, trimmed values of a '|'-separated string (empty for null).
     */
    public static Set<String> splitToSet(String value) {
        // LinkedHashSet keeps first-seen order and drops repeats: "b| a |b|" gives b, a.
        Set<String> result = new LinkedHashSet<>();
        if (value != null) {
            // The bar is escaped because split takes a regular expression.
            for (String part : value.split("\\|")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    result.add(trimmed);
                }
            }
        }
        return result;
    }

    public static Set<String> toSet(String value) {
        return splitToSet(value);
    }

    public static Set<String> parseSet(String value) {
        return splitToSet(value);
    }

    /**
     * The number with at most `decimals` decimals (trailing zeros dropped), followed by the
     * suffix after a space when there is one; null for a null number.
     */
    public static String formatDecimal(BigDecimal value, String suffix, int decimals) {
        if (value == null) {
            return null;
        }
        // Example: 10.004 with 2 decimals rounds to 10.00, strips to 1E+1 and prints "10";
        // toPlainString avoids the exponent.
        String number = value.setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        // An empty or null suffix gives the number alone.
        return suffix == null || suffix.isEmpty() ? number : number + " " + suffix;
    }

    public static String formatWithUnits(BigDecimal value, String units, int decimals) {
        return formatDecimal(value, units, decimals);
    }
}
