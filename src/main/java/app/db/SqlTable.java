package app.db;

/** The SQL text helpers shared by the query builders. */
public final class SqlTable {
    public static final SqlUtils HELPER = SqlUtils.INSTANCE;

    private SqlTable() {
    }
}
