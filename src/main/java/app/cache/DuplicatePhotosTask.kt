/*
 * When run as a task, queries the parent's documents with the PhotoDocumentsDuplicator filter
 * applied.
 */
package app.cache

class DuplicatePhotosTask(@JvmField val parent: DocumentsTable) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return DocumentsTable.Companion.queryDocuments(
            parent,
            PhotoDocumentsDuplicator.instance
        )
    }
}
