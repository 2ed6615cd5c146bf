/*
 * SQLite helper for the catalog cache database at version 160, opened through a lazily created
 * companion singleton. Upgrading from below version 119 first relocates the app's external files
 * directory next to the internal files directory and renames it into its place, then runs the base
 * upgrade. If that file work throws, the base upgrade still runs and the bookmark store is cleared
 * afterwards.
 */
package app.database3

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.files.FilePaths
import app.files.MoveFilesTask
import db.transaction.BookmarkStore
import db.transaction.ProgressSink
import java.io.File

internal class CatalogCacheDatabase private constructor(context: Context) : DatabaseHelper(context, ProgressSink.create(),
        "catalog_cache.db", 160, false) {

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        var newEncodingFailed = false
        // The relocation happens only when the external files directory is available and exists on
        // disk.
        if (oldVersion < 119) {
            context.getExternalFilesDir(null)?.let { oldFilesDir ->
                if (oldFilesDir.exists()) {
                    try {
                        // Empty the files directory
                        val filesDir = FilePaths.getFilesDirectory(context)
                        // Deleting the internal files directory first frees its name for the
                        // renamed external directory.
                        filesDir.deleteRecursively()

                        // Move the external files directory next to the files directory and give it its name
                        val targetDirectory = filesDir.parentFile
                        MoveFilesTask.moveContents(oldFilesDir, targetDirectory)
                        File(targetDirectory, oldFilesDir.name).renameTo(File(targetDirectory, filesDir.name))
                    } catch (exception: Throwable) {
                        newEncodingFailed = true
                    }
                }
            }
        }
        super.onUpgrade(db, oldVersion, newVersion)
        if (newEncodingFailed) {
            BookmarkStore.instance().clear(true, null) {}
        }
    }

    companion object {
        /**
         * The first open call creates and stores the helper. Later calls return it and ignore the
         * context they pass.
         */
        @JvmStatic
        var instance: CatalogCacheDatabase? = null

        /** Opens the database once; the helper attaches itself to its scope of the shared databases. */
        @JvmStatic
        fun open(context: Context): CatalogCacheDatabase = instance ?: CatalogCacheDatabase(context).also { instance = it }
    }

}
