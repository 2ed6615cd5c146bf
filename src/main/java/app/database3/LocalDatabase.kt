/*
 * SQLite helper for the local database at version 42, opened through a lazily created companion
 * singleton. Its upgrade runs the base upgrade first. For databases older than version 37 it then
 * rewrites stored photo and mask file paths in five tables, so they point at the internal files
 * directory instead of the external one. currentDatabase is set to the upgrading database around
 * that rewrite and cleared afterwards.
 */
package app.database3

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.files.FilePaths
import app.db.ColumnType
import app.db.QueryBuilder
import app.db.TableRequest
import app.db.ValueCollector
import db.transaction.ProgressSink

internal class LocalDatabase private constructor(context: Context) : DatabaseHelper(context, ProgressSink.defaultSink()!!.toTracker(), "local_database.db", 42, true) {
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        if (oldVersion < 37) {
            currentDatabase = db
            // With no external files directory the rewrite is skipped, but currentDatabase is
            // still reset below.
            context.getExternalFilesDir(null)?.absolutePath?.let { oldFilesDirectory ->
                val newFilesDirectory = FilePaths.getFilesDirectory(context).absolutePath!!
                migratePhotoPaths(oldFilesDirectory, newFilesDirectory,
                        "project", "project_photo")
                migratePhotoPaths(oldFilesDirectory, newFilesDirectory,
                        "user_capture", "photo", "original_photo")
                migratePhotoPaths(oldFilesDirectory, newFilesDirectory,
                        "whitepage_capture", "photo", "original_photo")
                migratePhotoPaths(oldFilesDirectory, newFilesDirectory,
                        "user_capture_mask", "mask_file")
                migratePhotoPaths(oldFilesDirectory, newFilesDirectory,
                        "whitepage_capture_mask", "mask_file")
            }
            currentDatabase = null
        }
    }

    /**
     * For each row of tableName, reads _id plus the given columns and swaps the old directory path
     * for the new one in every non-null value, then updates that row by _id. Null columns are left
     * out of the update, and rows where all of them are null are not updated.
     */
    fun migratePhotoPaths(oldDirectoryPath: String, newDirectoryPath: String, tableName: String, vararg photoColumns: String) {
        // Column types follow the select order: LONG for _id first, then one STRING per photo
        // column; for example, two photo columns give [LONG, STRING, STRING].
        val columns = (1..photoColumns.size).map { ColumnType.STRING }.toMutableList().also { it.add(0, ColumnType.LONG) }
        val selectQuery = QueryBuilder.create(100).apply {
            selectColumns(tableName, true, "_id", *photoColumns)
            fromTables(tableName)
        }.toString()
        query(selectQuery, *columns.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) {
                val update = ValueCollector()
                var atLeastOneUpdate = false
                photoColumns.forEachIndexed { columnIndex, columnName ->
                    val oldPath = cursor.getStringOrNull(columnIndex + 1) ?: return@forEachIndexed
                    // replace swaps every occurrence, not only a prefix; for example, old
                    // "/ext/files" and new "/data/files" turn "/ext/files/a.jpg" into
                    // "/data/files/a.jpg".
                    val newPath = oldPath.replace(oldDirectoryPath, newDirectoryPath)
                    update.putString(columnName, newPath)
                    atLeastOneUpdate = true
                }
                if (atLeastOneUpdate) {
                    val updateTables = listOf(TableRequest(tableName, listOf(update)))
                    val rowId = cursor.getLongOrNull(0)
                    updateAll(QueryBuilder.equalsLongClause(rowId, tableName, "_id"), updateTables)
                }
            }
        }
    }

    companion object {
        /**
         * The first open call creates and stores the helper. Later calls return it and ignore the
         * context they pass.
         */
        @JvmStatic
        var instance: LocalDatabase? = null

        /** Opens the database once; the helper attaches itself to its scope of the shared databases. */
        @JvmStatic
        fun open(context: Context): LocalDatabase = instance ?: LocalDatabase(context).also { instance = it }
    }
}
