/*
 * Narrows a document query to rows of the table named by mainDocuments whose file_type is anchor,
 * model or bin, changing and returning the same builder.
 */
package app.cache

import app.db.QueryBuilder
import app.intersection.SceneTools

class FileTypeDuplicator :
    Function2<QueryBuilder, String, QueryBuilder> {
    override fun invoke(queryBuilder: QueryBuilder, mainDocuments: String): QueryBuilder {
        queryBuilder.whereIn(
            mainDocuments,
            "file_type",
            SceneTools.toList("anchor", "model", "bin")
        )
        return queryBuilder
    }

    companion object {
        @JvmField
        val instance = FileTypeDuplicator()
    }
}
