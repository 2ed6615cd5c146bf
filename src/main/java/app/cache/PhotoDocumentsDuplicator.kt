/*
 * Narrows a document query to photo rows: in the table named by mainDocuments, fileable_type must
 * be accessory or shade and file_type must equal photo. The builder passed in is changed and then
 * returned.
 */
package app.cache

import app.db.QueryBuilder
import app.intersection.SceneTools

class PhotoDocumentsDuplicator :
    Function2<QueryBuilder, String, QueryBuilder> {
    override fun invoke(queryBuilder: QueryBuilder, mainDocuments: String): QueryBuilder {
        queryBuilder.whereIn(
            mainDocuments,
            "fileable_type",
            SceneTools.toList("accessory", "shade")
        )
        queryBuilder.whereEqualEscaped(mainDocuments, "file_type", "photo")
        return queryBuilder
    }

    companion object {
        @JvmField
        val instance = PhotoDocumentsDuplicator()
    }
}
