/*
 * Its HELPER wraps SqlUtils.INSTANCE and is shared by all callers.
 */
package app.db;

/** The SQL text helpers shared by the query builders. */
public final class SqlTable {
    public static final SqlHelper HELPER = new SqlHelper(SqlUtils.INSTANCE);

    private SqlTable() {
    }
}
