package app.db;

/**
 * Static access to the SQL text helpers of SqlUtils for the Java query builders.
 */
public final class SqlHelper {

    private SqlHelper() {
    }

    public static StringBuilder appendColumnName(SqlUtils helper, StringBuilder sb, String table, String column) {
        return helper.appendColumnName(sb, table, column);
    }

    public static StringBuilder appendValues(SqlUtils helper, StringBuilder sb, Iterable values) {
        return helper.appendValues(sb, values);
    }

    public static String quote(String value) {
        return SqlUtils.INSTANCE.quote(value);
    }

    /** The quoted LIKE pattern that matches the value anywhere in the text. */
    public static String toLikePattern(String value) {
        return SqlUtils.INSTANCE.likeValue(value);
    }
}
