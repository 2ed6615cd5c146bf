/*
 * Holds one compiled, reusable number pattern.
 */
package text;

import kotlin.text.Regex;

/**
 * The text of a decimal number, as the server writes numbers in strings: an optional sign,
 * digits with an optional decimal point, and an optional exponent.
 */
public final class NumberRegex {
    /**
     * For example, "-1.5e3", "2." and ".5" match, while "." and "e5" alone do not, because a digit
     * is required.
     */
    public static final Regex PATTERN = new Regex("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    private NumberRegex() {
    }
}
