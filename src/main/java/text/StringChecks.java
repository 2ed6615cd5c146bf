/*
 * Static string tests in which a null value counts as empty.
 */
package text;

/**
 * Null-safe string tests.
 */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isNotEmpty(final CharSequence value) {
        return value != null && value.length() > 0;
    }
}
