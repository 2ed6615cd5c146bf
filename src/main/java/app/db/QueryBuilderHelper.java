/*
 * Static wrappers with no state; create and queryBuilder come from different factories,
 * QueryBuilder.create and SqlUtils.INSTANCE.
 */
package app.db;

/**
 * Static access to the query builder's factories and clauses.
 */
public final class QueryBuilderHelper {

    /**
     * Private, so the class is never instantiated.
     */
    private QueryBuilderHelper() {
    }

    public static QueryBuilder create(int capacity) {
        return QueryBuilder.create(capacity);
    }

    public static QueryBuilder queryBuilder(int capacity) {
        return SqlUtils.INSTANCE.queryBuilder(capacity);
    }

    /** "table.column = value", or "table.column IS NULL" for a null value. */
    public static String equalsLongClause(Long value, String table, String column) {
        return QueryBuilder.equalsLongClause(value, table, column);
    }
}
