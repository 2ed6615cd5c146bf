/*
 * Holds one SqlUtils and exposes static methods for Java callers; the first two use the helper
 * passed in, the last two always use SqlUtils.INSTANCE.
 */
package app.db;

/**
 * The SQL text helpers of SqlUtils, for the Java query builders.
 */
public final class SqlHelper {
    public final SqlUtils utils;

    /**
     * Package-private, so helpers are built only inside app.db, as SqlTable.HELPER is.
     */
    SqlHelper(SqlUtils utils) {
        this.utils = utils;
    }

    public static StringBuilder appendColumnName(SqlHelper helper, StringBuilder sb, String table, String column) {
        return helper.utils.appendColumnName(sb, table, column);
    }

    public static StringBuilder appendValues(SqlHelper helper, StringBuilder sb, Iterable values) {
        return helper.utils.appendValues(sb, values);
    }

    public static String quote(String value) {
        return SqlUtils.INSTANCE.quote(value);
    }

    /** The quoted LIKE pattern that matches the value anywhere in the text. */
    public static String toLikePattern(String value) {
        return SqlUtils.INSTANCE.likeValue(value);
    }
}
