/*
 * Reads and rewrites document versions. query joins each version row to its own file and to the
 * document it stands for, and update copies a chosen version's file into that document. Both cast
 * the database to DatabaseHelper, so any other Database throws.
 */
package app.media

import app.cache.DocumentsTable
import app.database3.CursorResultSet
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import app.db.TableRequest
import app.db.ValueCollector
import db.transaction.Database
import versions.ItemVersion

/**
 * The photo and video versions of the documents: each version row names the document it stands
 * for (its fileable type and id, and the file type), and its own file is the document whose
 * fileable is the version row.
 */
object ItemVersions {

    /**
     * Each version with its document: catalog id, language id, the version file's URL, the
     * orientation, the version file's type and its last modification, then the document's
     * columns (DocumentsTable.COLUMNS).
     */
    @JvmStatic
    fun query(database: Database, table: String, fileType: String, versionType: String): CursorResultSet {
        val documentColumns = DocumentsTable.COLUMNS.joinToString(",") { "d.$it" }
        // Alias f is the version's own file and d the document it stands for; the inner joins drop
        // any version that lacks either one.
        val sql = "SELECT v.catalog_id,v.lang_id,f.url,v.orientation,f.file_type,f.last_modification,$documentColumns" +
            " FROM $table AS v" +
            " INNER JOIN documents AS f ON (f.fileable_id = v._id AND f.fileable_type = ?)" +
            " INNER JOIN documents AS d ON (d.fileable_id = v.fileable_id AND d.fileable_type = v.fileable_type" +
            " AND d.file_type = ?)"
        // Six fixed types, then the document column types, must match the selected columns one for
        // one and in the same order.
        val types = arrayOf(ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
            ColumnType.LONG) + DocumentsTable.COLUMN_TYPES
        // The bind order follows the placeholders: versionType fills f.fileable_type, fileType
        // fills d.file_type.
        return (database as DatabaseHelper).query(sql, arrayOf(versionType, fileType), *types)
    }

    /**
     * Points each document (by id) at its chosen version's URL, as not downloaded, so the new
     * file is downloaded.
     */
    @JvmStatic
    fun update(database: Database, versions: Map<*, *>) {
        // Keys must be Long document ids and values ItemVersion, or the casts throw; each entry is
        // its own update, and an empty map changes nothing.
        for ((documentId, version) in versions) {
            val values = ValueCollector()
            values.putString("url", (version as ItemVersion).url)
            values.putLong("last_modification", version.updatedAt)
            values.putBoolean("downloaded", false)
            (database as DatabaseHelper).updateAll(
                SqlUtils.equalsLongClause(documentId as Long, "documents", "_id"),
                listOf(TableRequest("documents", listOf(values)))
            )
        }
    }
}
