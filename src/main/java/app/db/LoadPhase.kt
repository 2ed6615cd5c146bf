/*
 * Describes one join for the query code; each condition list pairs a ComparisonOperator with a
 * column and a value, where the value may be null.
 */
package app.db

import app.android.util.Pair2

/**
 * A table joined into a query: its name and alias, its column that equals a value (usually a
 * column of the query), and the other conditions of the join.
 */
interface LoadPhase {
    val tableName: String
    val alias: String?
    val column: String
    val value: String
    val match: Pair2<String, String>?
    val andConditions: List<Pair2<ComparisonOperator, Pair2<String, String?>>>
    val orConditions: List<Pair2<ComparisonOperator, Pair2<String, String?>>>
    val nullableConditions: List<Pair2<ComparisonOperator, Pair2<String, String?>>>
    val inConditions: List<Pair2<String, String>>
    val clauses: List<WhereClause>
    val otherClauses: List<WhereClause>
}
