package app.cache

import androidx.core.util.Pair as Pair2
import app.db.ComparisonOperator
import app.db.QueryBuilder
import app.db.SelectQuery
import app.db.WhereClause
import db.transaction.Database

object DocumentQueries {
    /**
     * An empty set skips its filter entirely rather than matching nothing.
     */
    fun applyDocumentFilters(request: QueryBuilder, fileTypes: Set<String>, fileableTypes: Set<String>) {
        // Photos are kept only for the given fileable types; documents that are not photos are kept through the sub-clause.
        if (fileableTypes.isNotEmpty()) {
            // The self-join on _id lets the photo condition be evaluated on a second alias of the
            // same row.
            request.innerJoin(
                SelectQuery(
                    "documents",
                    "documents2",
                    "_id",
                    "documents",
                    "_id"
                ).run {
                    sortOrders.add(
                        WhereClause(false, null)
                            .apply { addStringCondition("documents2", "file_type", ComparisonOperator.EQUAL, "photo") }
                            .also { it.currentInConditions.add(Pair2<ComparisonOperator, Pair2<String, Iterable<*>?>>(ComparisonOperator.EQUAL, Pair2<String, Iterable<*>?>(QueryBuilder.appendColumnName(StringBuilder(16), "documents2", "fileable_type").toString(), fileableTypes))) }
                            .also { subs ->
                                subs.subQueries.add(
                                    WhereClause(false, null).apply {
                                        addStringCondition("documents2", "file_type", ComparisonOperator.NOTEQUAL, "photo")
                                    }
                                )
                            }
                    )
                    this
                }
            )
        }

        // The file type filter is applied after the join, to the outer documents table.
        if (fileTypes.isNotEmpty()) {
            request.whereIn("documents", "file_type", fileTypes)
        }
    }

    fun excludePhotoVersions(request: QueryBuilder) {
        // The value is quoted because addCondition takes it as raw SQL text.
        request.addCondition("documents", "fileable_type", ComparisonOperator.NOTEQUAL, QueryBuilder.quote("photoversion"))
    }

    fun createDocumentQuery(fileableTable: String, fileableType: String): QueryBuilder {
        val documentRequest = QueryBuilder
            .queryBuilder(200)
            .apply {
                selectColumns("documents", true, "_id")
                fromTables("documents")
                // The outer join keeps documents whose fileable row is absent; the null id
                // condition then selects exactly those.
                appendJoin(SelectQuery(fileableTable, "_id", "documents", "fileable_id"), " LEFT OUTER JOIN ")
                whereEqualLong(null, fileableTable, "_id")
                whereEqualEscaped("documents", "fileable_type", fileableType)
            }

        return documentRequest
    }

    /**
     * As above, for the callers that pass the documents table's companion first.
     */
    @JvmStatic
    fun applyDocumentFilters(owner: Any?, request: QueryBuilder, fileTypes: Set<String>, fileableTypes: Set<String>) =
        applyDocumentFilters(request, fileTypes, fileableTypes)

    @JvmStatic
    fun excludePhotoVersions(owner: Any?, request: QueryBuilder) = excludePhotoVersions(request)

    /** The documents table's duplicate query, for the Kotlin callers that reach it through the companion. */
    fun queryDocuments(table: DocumentsTable, filter: (QueryBuilder, String) -> QueryBuilder) =
        DocumentsTable.queryDocuments(table, filter)

    /**
     * A new, empty table with the documents table's columns (a TEMP one when asked); an earlier
     * copy under the same name is dropped first.
     */
    @JvmStatic
    fun createTable(database: Database, table: String, temporary: Boolean) {
        database.execSql("DROP TABLE IF EXISTS $table")
        database.execSql("CREATE ${if (temporary) "TEMP " else ""}TABLE $table AS SELECT * FROM documents WHERE 0")
    }
}
