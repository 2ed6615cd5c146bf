/*
 * When run as a task, queries the parent's documents with the FileTypeDuplicator filter applied.
 */
package app.cache

class DuplicateFileTypesTask(@JvmField val parent: DocumentsTable) :
    Function0<Any?> {
    override operator fun invoke(): Any? {
        return DocumentsTable.Companion.queryDocuments(
            parent,
            FileTypeDuplicator.instance
        )
    }
}
