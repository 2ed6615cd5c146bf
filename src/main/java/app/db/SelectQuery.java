/*
 * Describes one table joined into a query: the joined table, an optional alias, its join column,
 * and the qualified column it joins to, all reported through the LoadPhase getters. The
 * where-methods add AND conditions, each a pair of operator and (qualified column, SQL value
 * text). whereIn adds IN pairs of qualified column and a parenthesised list. The OR, nullable and
 * clause lists are reported as empty. Values become SQL text, so each method decides whether its
 * value is quoted.
 */
package app.db;

import java.util.ArrayList;

import checks.Checks;

import app.android.util.Pair2;

public final class SelectQuery implements LoadPhase {
    public Pair2 limit;
    public final String tableToJoin;
    public final String alias;
    public final String joinColumn;
    public final String joinSql;
    public final ArrayList selectedColumns;
    public final ArrayList conditions;
    public final ArrayList groupBy;
    public final ArrayList inConditions;
    public final ArrayList sortOrders;
    public final ArrayList orderBy;

    /**
     * alias may be null; the four-argument constructor passes null. table and column name the
     * other side of the join.
     */
    public SelectQuery(String str, String alias, String joinColumn, String table, String column) {
        Checks.checkNotNullParameter(str, "tableToJoin");
        this.tableToJoin = str;
        this.alias = alias;
        this.joinColumn = joinColumn;
        // Built once here and returned by getValue as the joined-to column.
        String sql = SqlHelper.appendColumnName(SqlTable.HELPER, new StringBuilder(16), table, column).toString();
        Checks.checkNotNullExpressionValue(sql, "toString(...)");
        this.joinSql = sql;
        this.selectedColumns = new ArrayList<>();
        this.conditions = new ArrayList<>();
        this.groupBy = new ArrayList<>();
        this.inConditions = new ArrayList<>();
        this.sortOrders = new ArrayList<>();
        this.orderBy = new ArrayList<>();
    }

    public SelectQuery(String toJoin, String joinColumn, String table, String column) {
        this(toJoin, null, joinColumn, table, column);
        Checks.checkNotNullParameter(toJoin, "toJoin");
    }

    public final void whereEqualTo(Long value, String table, String column) {
        ComparisonOperator operator = ComparisonOperator.EQUAL;
        Checks.checkNotNullParameter(operator, "operator");
        // String.valueOf writes the number unquoted, and a null Long becomes the text null.
        addCondition(table, column, operator, String.valueOf(value));
    }

    public final void whereIn(String table, String column, Iterable values) {
        Checks.checkNotNullParameter(values, "values");
        StringBuilder builder = new StringBuilder(40);
        // The list is wrapped in parentheses, so an empty iterable gives "()".
        builder.append("(");
        SqlHelper helper = SqlTable.HELPER;
        SqlHelper.appendValues(helper, builder, values);
        StringBuilder closed = builder.append(")");
        this.inConditions.add(new Pair2(SqlHelper.appendColumnName(helper, new StringBuilder(16), table, column).toString(), closed.toString()));
    }

    public final void whereEqualsValue(String table, String column, String value) {
        Checks.checkNotNullParameter(table, "table");
        Checks.checkNotNullParameter(value, "value");
        ComparisonOperator operator = ComparisonOperator.EQUAL;
        // Unlike whereEqualTo, the value is quoted as a string literal.
        addCondition(table, column, operator, SqlHelper.quote(value));
    }

    public final void whereColumnsEqual(String table, String column, String otherTable, String otherColumn) {
        // The right side is another column's qualified name, left unquoted, so the two columns are
        // compared.
        addCondition(table, column, ComparisonOperator.EQUAL, SqlHelper.appendColumnName(SqlTable.HELPER, new StringBuilder(16), otherTable, otherColumn).toString());
    }

    public final void whereEqualsColumn(String table, String column, String otherTable, String otherColumn) {
        whereColumnsEqual(table, column, otherTable, otherColumn);
    }

    @Override
    public String getTableName() {
        return tableToJoin;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public String getColumn() {
        return joinColumn;
    }

    @Override
    public String getValue() {
        return joinSql;
    }

    @Override
    public Pair2 getMatch() {
        // A join has no match pair; callers get null.
        return null;
    }

    /** The conditions of the join are all ANDed; it has no OR, nullable or clause conditions. */
    @Override
    public java.util.List getAndConditions() {
        return conditions;
    }

    @Override
    public java.util.List getOrConditions() {
        return java.util.Collections.emptyList();
    }

    @Override
    public java.util.List getNullableConditions() {
        return java.util.Collections.emptyList();
    }

    @Override
    public java.util.List getInConditions() {
        return inConditions;
    }

    @Override
    public java.util.List getClauses() {
        return java.util.Collections.emptyList();
    }

    @Override
    public java.util.List getOtherClauses() {
        return java.util.Collections.emptyList();
    }

    /**
     * Only LIKE rewrites its value, through toLikePattern. Other operators store the value text
     * exactly as given, so callers must quote strings themselves. Conditions keep their insertion
     * order.
     */
    public final void addCondition(String table, String column, ComparisonOperator operator, String value) {
        if (operator == ComparisonOperator.LIKE) {
            value = SqlHelper.toLikePattern(value);
        }
        this.conditions.add(new Pair2(operator, new Pair2(SqlHelper.appendColumnName(SqlTable.HELPER, new StringBuilder(16), table, column).toString(), value)));
    }
}
