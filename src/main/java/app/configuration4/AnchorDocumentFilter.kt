/*
 * Predicate that accepts only documents whose file type is exactly "anchor".
 */
package app.configuration4

import com.talrerel.osmose.core.model.objects.server.Document

internal object AnchorDocumentFilter : (Document) -> Boolean {
    override fun invoke(document: Document): Boolean {
        return document.fileType() == "anchor"
    }
}
