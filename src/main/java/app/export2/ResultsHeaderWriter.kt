package app.export2

import com.talrerel.osmose.core.model.application.FileStream

/**
 * Write the first headers row for script results.
 */
val ScriptRunner2.resultsHeaderWriter: (FileStream) -> Unit
    get() = {
        it.append(
            com.bumptech.glide.DataHelpers.reportLine(listOf("Inspi reference", "Client reference", "Product id", "Product name", "Theme id", "Theme name", "Theme photo"))
        )
    }
