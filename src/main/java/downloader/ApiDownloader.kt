/*
 * Static helpers for the content download. prepareDocuments queries the documents table for files
 * not yet downloaded, sums their sizes and pairs the total with a FileDownloader run over the same
 * list, so the size reflects the moment of the query. providers maps each ApiEndpointType by its
 * endpoint; if two types shared an endpoint, associateBy would keep the later one.
 */
package downloader

import app.api.ApiFacade
import app.api.CacheProgressListener as DownloadProgressListener
import app.api3.ApiEndpointType
import app.cache.DocumentQueries
import app.cache.DocumentsTable
import app.configurator3.RequirementLevel
import app.database3.DatabaseHelper
import app.db.SqlUtils
import app.db2.DataAccess
import app.loader.DocumentData
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import com.talrerel.osmose.core.model.objects.server.Document
import db.transaction.BookmarkStore
import download.FileDownloader
import app.android.util.Pair
import io.reactivex.rxjava3.core.Single

/**
 * What the content download goes through: the API endpoints in their download order, the cache
 * table of each, and the files still to download.
 */
object ApiDownloader {

    /** The endpoints to download, first to last. */
    @JvmStatic
    fun endpoints(): List<APIEndpoint> = ApiFacade.endpoints()

    /** The cache table of each endpoint that has one. */
    @JvmStatic
    fun providers(): Map<APIEndpoint, ApiEndpointType> = ApiEndpointType.values().associateBy { it.endpoint }

    /**
     * Builds a new task on each call; nothing is cached.
     */
    @JvmStatic
    fun taskFor(endpoint: APIEndpoint): EndpointTask = EndpointTask(endpoint)

    /**
     * The documents of this download mode that are not downloaded yet: their size in bytes, and
     * the download of all of them (run when subscribed), which tells the listener of each file.
     */
    @JvmStatic
    fun prepareDocuments(mode: RequirementLevel, listener: DownloadProgressListener): Pair<Long, Single<Int>> {
        // The list is read at this call, before any subscription, and the Single downloads exactly
        // this list.
        val documents = pendingDocuments(mode)
        // Total in bytes; for example, documents of 100, 250 and 50 bytes give 400, and an empty
        // list gives 0.
        val size = documents.sumOf { it.size() }
        // Creating the Single starts nothing; the downloads begin only when it is subscribed.
        return Pair(size, FileDownloader.downloadAll(documents, listener))
    }

    /** The rows of the documents table that the mode needs and that are not downloaded. */
    @JvmStatic
    fun pendingDocuments(mode: RequirementLevel): List<Document> {
        // Needs the shared store open, since BookmarkStore.database reads it through !!.
        val documentCache = BookmarkStore.database().getDocumentCache()
        val query = SqlUtils.queryBuilder(50)
        // The same column list is matched by COLUMN_TYPES in the query below, so the two stay
        // aligned.
        query.selectColumns("documents", false, *DocumentsTable.COLUMNS)
        query.fromTables("documents")
        // Keeps only the file types this mode needs, plus its photo file types.
        DocumentQueries.applyDocumentFilters(
            query,
            DocumentData.getFileTypesForMode(mode),
            DocumentData.getPhotoFileableTypes(mode),
        )
        DocumentQueries.excludePhotoVersions(query)
        // Only rows whose downloaded flag is false remain.
        query.whereBoolean("documents", "downloaded", false)
        val documents = ArrayList<Document>()
        // The cast throws if the document cache's database is not a DatabaseHelper, and use closes
        // the cursor even when reading a row throws.
        val documentData = DataAccess.getDocumentData()
        (documentCache.database as DatabaseHelper)
            .query(query.toString(), *DocumentsTable.COLUMN_TYPES)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows are added in the query's order, which also becomes the download order.
                    documents.add(documentData.readDocument(cursor))
                }
            }
        // Empty when everything is downloaded; the caller then gets a size of 0 and a Single that
        // yields 0.
        return documents
    }
}
