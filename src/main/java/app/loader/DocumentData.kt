/*
 * Loads document rows from the document cache database, attaches them to domain objects and tracks
 * their download state. attachDocuments collects the owners whose documents are not yet filled and
 * builds one set of file type tags from the interfaces each object implements. It then runs a
 * single query through queryDocuments and applies each returned row, built by readDocument, to
 * every object registered under that row's owner id. Counting, marking and the marker check all
 * reach the same document cache through instance.source.performWork(). markDownloaded also records
 * ids in the shared LruCache, which onRelease empties.
 */
package app.loader

import app.cache.DocumentQueries
import app.cache.DocumentsTable
import app.cache2.DocumentCache
import app.configurator3.RequirementLevel
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import app.db.TableRequest
import app.db.ValueCollector
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.http.LruCache
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.documents.FileType
import com.talrerel.osmose.core.model.enums.documents.FileableType
import com.talrerel.osmose.core.model.interfaces.Documentable
import com.talrerel.osmose.core.model.interfaces.DocumentableWithKeys
import com.talrerel.osmose.core.model.interfaces.Modelable
import com.talrerel.osmose.core.model.interfaces.VideoableSingle
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableMultiple
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle
import com.talrerel.osmose.core.model.objects.server.Document
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.core.model.objects.server.VideoFile
import db.queries.DocumentQuery
import errors.MissingMarkerException
import java.io.File
import java.io.IOException

class DocumentData(
        instance: DataLayer
) : InstanceHolder(instance) {
    /**
     * Within this class markDownloaded is the only writer, storing true under each document id it
     * marks; the field is public, so other code can read it.
     */
    @JvmField val cache = LruCache<Any, Any>(1000)

    /**
     * Empties the cached flags when the holder is released, so a later use starts with an empty
     * cache.
     */
    override fun onRelease() {
        cache.clear()
    }

    /**
     * Load documents for a single object using its type and id.
     *
     * @param target The documentable object.
     */
    fun loadDocuments(target: Documentable) {
        // Goes through the batch path with a one-element list, so an object whose documents are
        // already filled is skipped the same way as in a batch.
        attachDocuments(listOf(target))
    }

    /** Registers an object in the shared object cache: its documents are loaded. */
    fun addToCache(target: Documentable) = loadDocuments(target)

    /**
     * Same effect as loadDocuments; add and addToCache differ from it only in name.
     */
    fun add(target: Documentable) = loadDocuments(target)

    /**
     * The batch form: all targets share one query instead of one query per object.
     */
    fun addAll(targets: Collection<Documentable>) = attachDocuments(targets)

    /**
     * Loads the requested document type for multiple objects, using their type and id.
     *
     * @param targets A list of objects extending this interface.
     */
    fun attachDocuments(targets: Collection<Documentable>) {
        // Insertion-ordered sets keep first-seen order and drop duplicates, so an owner id that
        // appears in several targets is queried only once.
        val fileTypes: LinkedHashSet<String> = LinkedHashSet()
        val owners: LinkedHashSet<Long> = LinkedHashSet()
        // Several objects can stand for the same owner id; all of them are kept here so a returned
        // document reaches each of them, not only the first.
        val ownerDeclarations = LinkedHashMap<Long, MutableList<Documentable>>()
        // Only the first unfilled object's fileable type is used for the whole query, so in a
        // mixed call every owner id is looked up under that first type.
        var ownerType: String? = null
        for (documentable in targets) {
            if (documentable.areDocumentsFilled()) {
                // skip things which already have loaded documents
                continue
            }
            // fileableInfo pairs the owner type (first) with the owner id (second).
            val fileableInfo = documentable.fileableInfo
            owners.add(fileableInfo.second)
            ownerDeclarations.getOrPut(fileableInfo.second) { ArrayList<Documentable>() }.add(documentable)
            if (ownerType == null) {
                ownerType = fileableInfo.first
            }
            // generate the list of required file type tags
            if (documentable is DocumentableWithKeys) {
                for (key in documentable.documentKeys()) {
                    fileTypes.add(key)
                }
            }
            // Single and multiple photo holders both ask for the same "photo" tag, which the set
            // keeps once.
            if (documentable is PhotoableSingle<*>) {
                fileTypes.add("photo")
            }
            if (documentable is PhotoableMultiple<*>) {
                fileTypes.add("photo")
            }
            if (documentable is Modelable) {
                fileTypes.addAll(FileType.modelsFileTypes())
            }
            if (documentable is VideoableSingle) {
                fileTypes.add("videofile")
            }
        }
        if (!owners.isEmpty()) {
            // otherwise all parents are already filled
            val result: List<Document> = queryDocuments(ownerType, fileTypes, owners)
            // Each row is matched back through its fileableId; the !! needs every returned owner
            // id to be one of the queried owners, and ownerDeclarations holds a key for each of
            // them.
            for (document in result) {
                val declarations: List<Documentable> = ownerDeclarations[document.fileableId()]!!
                // The first registered object decides which interfaces are checked, and the other
                // declarations are cast to the same interface, so objects sharing an owner id must
                // implement the same ones.
                val documentable: Documentable = declarations[0]
                if (documentable is DocumentableWithKeys) {
                    for (key in documentable.documentKeys()) {
                        // A keyed document is stored only when it has a URL and its file type
                        // equals the key; a row without a URL leaves that key untouched.
                        if (document.url() != null && document.fileType() == key) {
                            for (declaration in declarations) {
                                (declaration as DocumentableWithKeys).setDocument(key, document)
                            }
                        }
                    }
                }
                if (documentable is PhotoableSingle<*>
                        && document.fileType() == "photo") {
                    // Unlike keyed documents, a photo row without a URL still calls setPhoto, with
                    // null. When an owner has several photo rows, the last one read decides the
                    // photo.
                    val singlePhoto: Photo? = if (document.url() != null) {
                        Photo(document)
                    } else {
                        null
                    }
                    for (declaration in declarations) {
                        (declaration as PhotoableSingle<*>).setPhoto(singlePhoto)
                    }
                }
                if (documentable is PhotoableMultiple<*>
                        && document.fileType() == "photo") {
                    // Photos accumulate across rows. The list is re-sorted after every photo row,
                    // including rows without a URL, so it stays ordered after each addition.
                    if (document.url() != null) {
                        for (declaration in declarations) {
                            (declaration as PhotoableMultiple<*>).photos().add(Photo(document))
                        }
                    }
                    for (declaration in declarations) {
                        (declaration as PhotoableMultiple<*>).photos().sort()
                    }
                }
                if (documentable is Modelable) {
                    // Any model file type with a URL is appended, whichever model tag it was
                    // requested under.
                    if (FileType.isModelFileType(document.fileType()) && document.url() != null) {
                        for (declaration in declarations) {
                            (declaration as Modelable).models().add(document)
                        }
                    }
                }
                if (documentable is VideoableSingle
                        && document.fileType() == "videofile") {
                    // As with single photos, a row without a URL sets null, and the last videofile
                    // row read decides the video.
                    val video: VideoFile? = if (document.url() != null) {
                        VideoFile(document)
                    } else {
                        null
                    }
                    for (declaration in declarations) {
                        (declaration as VideoableSingle).setVideo(video)
                    }
                }
                // Marked filled after each row rather than once per owner, and only for owners
                // that got at least one row; an owner with no documents stays unfilled and is
                // queried again on the next call.
                for (declaration in declarations) {
                    declaration.setDocumentsFilled()
                }
            }
        }
    }

    /**
     * Reads every row through readDocument with offset 0, so the column order of DocumentQuery's
     * result must match readDocument's layout. use closes the cursor even if a read throws.
     */
    fun queryDocuments(
            ownerType: String?,
            fileTypes: Set<String>,
            owners: Set<Long>
    ): ArrayList<Document> {
        val toReturn = ArrayList<Document>()
        DocumentQuery.documentsResult(
                instance
                        .source
                        .performWork()
                        .getDocumentCache(),
                fileTypes,
                null,
                owners,
                ownerType,
                null,
                null,
                null
        )
                .use { it ->
                    while (it.moveToNext()) {
                        toReturn.add(
                                readDocument(it)
                        )
                    }
                }
        return toReturn
    }

    /**
     * Same read loop as queryDocuments, but passes null for the owners and the owner type, so only
     * the file type set is given.
     */
    fun queryDocumentsForTypes(fileTypes: Set<String>): ArrayList<Document> {
        val toReturn = ArrayList<Document>()
        DocumentQuery.documentsResult(
                instance
                        .source
                        .performWork()
                        .getDocumentCache(),
                fileTypes,
                null,
                null,
                null,
                null,
                null,
                null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                toReturn.add(
                        readDocument(cursor)
                )
            }
        }
        return toReturn
    }

    /** The documents of the given server ids. */
    fun findById(ids: List<Long>): ArrayList<Document> {
        val toReturn = ArrayList<Document>()
        DocumentQuery.documentsResult(
                instance.source.performWork().getDocumentCache(), null, null, null, null, null, null, ids.toSet()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                toReturn.add(readDocument(cursor))
            }
        }
        return toReturn
    }

    /** Check that we have a marker file available.  */
    fun ensureMarkerFile() {
        // Only the first xmlfile row of type markerset is tried; later rows are never used as
        // fallbacks.
        val documents: ArrayList<Document> = queryDocuments(
                "markerset", setOf("xmlfile"), emptySet()
        )
        var markerFile: File? = null
        if (!documents.isEmpty()) {
            // A download that throws IOException is swallowed, so it ends in the same
            // MissingMarkerException as a missing row or a missing file.
            try {
                val document = documents[0]
                val file = DocumentCache
                        .getOrDownloadFile(document, null, false, false)
                if (file != null && file.exists()) {
                    markerFile = file
                }
            } catch (ignored: IOException) {
            }
        }
        // Reached with null when no row came back, the download threw IOException or returned
        // null, or the file does not exist; the message comes from Model's ERROR_NO_MARKER text.
        if (markerFile == null) {
            val message = Model.instance().text(Strings.ERROR_NO_MARKER)
            throw MissingMarkerException(message)
        }
    }

    /**
     * Check for required documents that have not yet been downloaded.
     *
     * @param downloadMode Level to check for.
     * @param accesPro Whether ignored documents are left out.
     * @return True if there are records in the database representing documents that can be
     * downloaded with the given download mode and `downloaded` is false and, when [accesPro]
     * is set, `ignored` is false.
     */
    fun hasDownloadedDocuments(
            downloadMode: RequirementLevel,
            accesPro: Boolean
    ): Boolean {
        val documentCache = instance.source.performWork().getDocumentCache()

        // Build list of filters.
        val fileTypes: Set<String> = getFileTypesForMode(downloadMode)
        // Both filters come from the companion's mode tables; for RequirementLevel.ALL the file
        // type set is empty.
        val photoFileableTypes: Set<String> = getPhotoFileableTypes(downloadMode)
        // The count query returns a single row.
        val query = SqlUtils.queryBuilder(50)
        query.selectCountColumn("documents", "_id", false)
                query.fromTables("documents")
        DocumentQueries.applyDocumentFilters(
                DocumentsTable.Companion, query, fileTypes,
                photoFileableTypes
        )
        DocumentQueries.excludePhotoVersions(DocumentsTable.Companion, query)
        // Only rows still flagged as not downloaded are counted; with accesPro, rows that
        // markIgnored flagged are left out as well.
        query.whereBoolean("documents", "downloaded", false)
        if (accesPro) {
            query.whereBoolean("documents", "ignored", false)
        }
        (documentCache
                .database as DatabaseHelper)
                .query(query.toString(), ColumnType.LONG)
                .use { cursor ->
                    if (!cursor.moveToNext()) return false
                    // Any positive count gives true, and a cursor with no row gives false.
                    return cursor.getLong(0) > 0
                }
    }

    /**
     * Sets downloaded and also clears ignored, so a document ignored earlier counts as handled
     * once it is downloaded. The update is one TableRequest on documents, limited by an equality
     * clause on _id, and the id is then recorded as true in the cache.
     */
    fun markDownloaded(id: Long) {
        val documentCache = instance.source.performWork().getDocumentCache().database as DatabaseHelper
        val values = ValueCollector()
        values.booleans.put("downloaded", true)
        values.booleans.put("ignored", false)
        val params = listOf(
                TableRequest(
                        "documents",
                        listOf<ValueCollector>(values)
                )
        )
        documentCache.updateAll(SqlUtils.equalsLongClause(id, "documents", "_id"), params)
        cache.put(id, true)
    }

    /**
     * Sets only the ignored flag; unlike markDownloaded, it leaves the downloaded flag and the
     * cache unchanged.
     */
    fun markIgnored(id: Long) {
        val documentCache = instance.source.performWork().getDocumentCache().database as DatabaseHelper
        val values = ValueCollector()
        values.booleans.put("ignored", true)
        val params = listOf(
                TableRequest(
                        "documents",
                        listOf<ValueCollector>(values)
                )
        )
        documentCache.updateAll(SqlUtils.equalsLongClause(id, "documents", "_id"), params)
    }

    /**
     * Instantiates a document bean from a SQL query.
     *
     * @param content A SQL query.
     * @param offset How is the file id offset in the query result?
     * @return A document bean.
     */
    fun readDocument(
            content: RowCursor,
            offset: Int = 0
    ): Document {
        // Columns are read relative to offset, so the same mapping works when document columns
        // follow other columns in a row. Positions 6, 7 and 8 go to the constructor in the order
        // 8, 6, 7, so any reordering must keep each position with its parameter. For example, with
        // offset 3 the file type comes from column 11.
        return Document(
                content.getLong(offset + 0),
                content.getLong(offset + 1),
                content.getStringOrEmpty(offset + 2),
                content.getLong(offset + 3),
                content.getInt(offset + 4),
                content.getLong(offset + 5),
                FileType.fromValue(content.getStringOrEmpty(offset + 8)),
                content.getLong(offset + 6),
                FileableType.fromValue(content.getStringOrEmpty(offset + 7)),
                content.getStringOrNull(offset + 9),
                content.getBoolean(offset + 10)
        )
    }

    companion object {
        /**
         * The tags the REQUIRED level asks for; minimalFileTypes builds on this set.
         */
        private val requiredFileTypes = setOf(
                "xmlfile", "datfile", "project", "ttf"
        )
        /**
         * Lives in the companion, so every DocumentData instance shares the same insertion-ordered
         * set.
         */
        val pendingDownloads: MutableSet<Any> = LinkedHashSet<Any>()
        /**
         * The documents found twice for one owner and file type by the last post process (filled
         * only when debug downloads are on).
         */
        val duplicates = ArrayList<DuplicatedDocumentInfo>()
        /**
         * Copied into a new mutable set so that adding "photo" leaves requiredFileTypes unchanged,
         * giving xmlfile, datfile, project, ttf and photo.
         */
        private val minimalFileTypes: Set<String> = requiredFileTypes
                .toMutableSet()
                .apply { add("photo") }

        /**
         * Used only as the photo fileable types for REQUIRED_WITH_MINIMAL_DATA.
         */
        private val marketingFileTypes: Set<String> = setOf(
                "homepage",
                "shortcut",
                "trend"
        )

        // Get file types to query.
        fun getFileTypesForMode(mode: RequirementLevel): Set<String> {
            // ALL maps to an empty set, and the two reduced levels share the minimal set. The when
            // has no else branch, so every RequirementLevel value must have a case here.
            return when (mode) {
                RequirementLevel.ALL -> setOf()
                RequirementLevel.REQUIRED -> requiredFileTypes
                RequirementLevel.REQUIRED_WITH_MINIMAL_DATA,
                RequirementLevel.REQUIRED_WITH_PHOTOS,
                -> minimalFileTypes
            }
        }

        // Get photo fileable types to query.
        fun getPhotoFileableTypes(mode: RequirementLevel): Set<String> {
            // Only REQUIRED_WITH_MINIMAL_DATA adds photo fileable types; every other level gets an
            // empty set.
            return when (mode) {
                RequirementLevel.ALL,
                RequirementLevel.REQUIRED,
                RequirementLevel.REQUIRED_WITH_PHOTOS,
                -> setOf()
                RequirementLevel.REQUIRED_WITH_MINIMAL_DATA -> marketingFileTypes
            }
        }
    }
}
