/*
 * Pairs each comparison with the SQL text placed between a column and its value. LIKE has spaces
 * on both sides because it is a word, and toString returns the same text as getOperator, so
 * concatenating an operator emits its SQL.
 */
package app.db;

import enums.EnumEntryList;

public enum ComparisonOperator {
    EQUAL("="),
    NOTEQUAL("!="),
    LESS("<"),
    LESS_OR_EQUAL("<="),
    LIKE(" LIKE "),
    MORE(">"),
    MORE_OR_EQUAL(">=");

    private static final EnumEntryList $ENTRIES = com.bumptech.glide.DataHelpers.p(values());
    private final String operator;

    ComparisonOperator(String str) {
        this.operator = str;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }

    public final String getOperator() {
        return this.operator;
    }

    @Override
    public String toString() {
        return this.operator;
    }
}
