package app.cache2

import app.configurator4.DocumentDownloadedPredicate
import app.urls.rawFileName
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.documents.FileType
import com.talrerel.osmose.core.model.objects.server.Document
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ExecutionException
import app.merged.TextHelpers

/**
 * Storage provider for loaded documents.
 */
object DocumentCache {
    /**
     * Lazily filled by getDirectory, so each directory type is resolved through Model.files() once
     * and then reused.
     */
    @JvmField
    val cache = LinkedHashMap<DirectoryType, File>()
    @JvmStatic
    fun existingFile(path: String?) = path?.let { File(it).takeIf(File::exists) }

    /**
     * @return Destination [File] for the given [Document].
     * @param directory Optional folder subpath for the resulting file instance.
     * @param inServerData If false, the file is a direct child of the root server data folder,
     * named after its URL; otherwise [directory] and a custom file name are used.
     */
    fun resolveFile(document: Document?, directory: String?, inServerData: Boolean): File? {
        // A document without a URL cannot be named or downloaded, so no destination exists.
        if (document?.url() == null) return null
        // Non server-data files sit flat in the root, named from their decoded URL, and the
        // directory argument is ignored.
        if (!inServerData) {
            val formattedURL = sanitizedFileName(document)
            return File(getDirectory(DirectoryType.SERVER_DATA), formattedURL)
        }

        // Without a directory the name is built from fileable type, fileable id and server id,
        // e.g. "Product-12_345.pdf", which keeps documents sharing a URL file name apart.
        val outName =
            if (directory != null) sanitizedFileName(document)
            else StringBuilder(20).let { ret ->
                val extension = TextHelpers.extensionOf(rawFileName(document.url())).lowercase(Locale.ENGLISH)
                // This will produce valid file names for both Unix and Windows platforms.
                ret.append(document.fileableType()).append('-')
                    .append(document.fileableId()).append('_').append(document.serverId())
                    .append('.').append(extension).toString()
                    .replace(Regex("[^a-zA-Z0-9 _\\-\\.]"), "_")
            }
        val rootDirectory = getDirectory(DirectoryType.SERVER_DATA)
        val outDirectory = directory?.let { File(rootDirectory, it) } ?: rootDirectory
        // Creating the folder here lets callers write to the returned file straight away.
        outDirectory.takeUnless(File::exists)?.mkdirs()
        return File(outDirectory, outName)
    }

    /**
     * @return The cached [File] for this [Document].
     */
    @JvmStatic
    fun getDocumentFile(document: Document) =
        resolveFile(document, document.directory(), isModelFile(document))

    /**
     * @return The on disk, previously downloaded file absolute path as URL
     * or the source HTTP URL for this [Document].
     */
    @JvmStatic
    fun getDocumentPath(document: Document): String {
        // Always checks the custom-named location, whatever the document's own directory or model
        // status.
        val docFile = resolveFile(document, null, true)
        return if (docFile != null && docFile.exists()) TextHelpers.fileUrlOf(docFile.absolutePath)
        else document.url()
    }

    /**
     * Model files are grouped under a folder named by fileable type plus id, e.g. "Product" and 12
     * give "Product12"; other types get null.
     */
    @JvmStatic
    fun buildModelFileName(fileableID: Long, fileType: String, fileableType: String?) =
        if (FileType.isModelFileType(fileType)) fileableType + fileableID else null

    @JvmStatic
    @Throws(IOException::class)
    fun getOrDownloadFile(
        document: Document,
        directory: String?,
        inServerData: Boolean,
        forceDownload: Boolean
    ): File? {
        val dest = resolveFile(document, directory, inServerData) ?: return null
        // An existing file is reused unless forceDownload is set.
        if (forceDownload || !dest.exists()) Model.files()
            .download(document.serverId(), document.url(), dest.absolutePath)
        return dest
    }

    /**
     * Compute a safe and valid file name for the given [Document]'s URL.
     */
    fun sanitizedFileName(document: Document) =
        URLDecoder.decode(rawFileName(document.url()), Charsets.UTF_8.name())
            .lowercase(Locale.ENGLISH)
            .replace(Regex("[^a-zA-Z0-9 _\\-\\.]"), "_")

    /**
     * The model-file flag decides whether the key points at the server data naming scheme.
     */
    @JvmStatic
    fun toDownloadItem(document: Document) =
        DocumentKey(document, isModelFile(document))

    fun groupDocumentsByType(
        cacheChecker: DocumentDownloadedPredicate,
        documents: Collection<Document>,
        documentTypes: Collection<String>
    ): MutableMap<String, MutableList<DownloadedDocument>> {
        val documentByType =
            mutableMapOf<String, MutableList<DownloadedDocument>>() // creation of the result map
        // initialisation of the result map content
        var acceptedTypes = documentTypes
        // An empty type list means all model file types, not no types.
        if (acceptedTypes.isEmpty()) acceptedTypes = FileType.modelsFileTypes()
        // Every accepted type gets a list, so callers see empty lists for types with no documents.
        for (acceptedType in acceptedTypes) documentByType[acceptedType] = ArrayList()

        // then we group all file  by their file's type (only the one the caller ask for)
        for (doc in documents) { // for all documents
            val fileType: String = doc.fileType() // get its type
            val fileableType: String = doc.fileableType() // get its fileable type
            // Compute the sub-directory for model files
            val fileName = buildModelFileName(doc.fileableId(), fileType, fileableType)
            // if client want this type :
            // (or if we don't give any type (empty list of accepted = all), take models files )
            if (acceptedTypes.contains(doc.fileType())) {
                // Documents whose URL is null are silently skipped.
                resolveFile(doc, fileName, true)?.let { file ->
                    (documentByType[doc.fileType()])!!.add(
                        DownloadedDocument(
                            cacheChecker,
                            file,
                            doc
                        )
                    )
                }
            }
        }
        return documentByType
    }

    /**
     * @return `true` if the given tree has any file, either in its root or in its children trees.
     */
    fun containsAnyFile(target: File): Boolean {
        if (!target.exists()) return false
        if (!target.isDirectory) return true
        // listFiles returns null on an I/O error; that case counts as empty.
        for (child in target.listFiles() ?: emptyArray()) {
            if (containsAnyFile(target = child)) return true
        }
        return false
    }

    /**
     * A null document or file type is not a model file; only datfile and xmlfile are excluded
     * besides that.
     */
    fun isModelFile(document: Document?) =
        document?.fileType().let { it != null && it != "datfile" && it != "xmlfile" }

    /**
     * Does the given directory exists or create it if it doesn't.
     * Also delete the previous directory if it exists.
     *
     * @return the created directory File.
     * @throws IOException if it fails to create the directory.
     */
    @Throws(IOException::class)
    fun createOutputFolder(outputPath: String): File {
        val outputFolder = File(outputPath)
        if (outputFolder.exists())
            // Any previous content is removed so the folder starts empty.
            outputFolder.deleteRecursively() // Clean out the output folder first if it exists.
        // mkdirs returns false if the folder still exists, so a failed clean also raises here.
        if (!outputFolder.mkdirs()) {
            // Make sure it has been created.
            throw IOException("Cannot create output folder : " + outputFolder.absolutePath)
        }
        return outputFolder
    }

    /**
     * Recursively delete the provided file, or the provided directory with its content.
     */
    @JvmStatic
    fun deleteRecursive(fileOrDirectory: File?) {
        if (fileOrDirectory == null) return
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (fileOrDirectory.isDirectory) fileOrDirectory.listFiles()?.let { children ->
            for (child in children) {
                deleteRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * mkdirs runs on every call so a directory deleted since caching is recreated.
     */
    @JvmStatic
    fun getDirectory(directoryType: DirectoryType) = try {
        cache.getOrPut(directoryType) {
            File(
                Model.files().directoryFor(directoryType)
            )
        }.also(File::mkdirs)
    } catch (error: ExecutionException) {
        // Rethrown unchecked so callers need not handle ExecutionException.
        throw IllegalArgumentException("Error during directory retrieving", error)
    }
}
