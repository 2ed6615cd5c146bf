/*
 * Writes the column header line of a report through DataHelpers.reportLine: theme scopes get seven
 * product and theme columns, and all other scopes get three furniture and configuration id
 * columns.
 */
package app.export2

import com.bumptech.glide.DataHelpers
import com.talrerel.osmose.core.model.application.FileStream

class ReportHeaderWriter(private val scope: ProductScope) : (FileStream) -> Unit {
    override fun invoke(fs: FileStream) {
        if (scope.forThemes) {
            fs.append("""${DataHelpers.reportLine(listOf("Inspi reference", "Client reference", "Product name", "Theme id", "Theme name", "Theme photo", "Configuration ID"))}""")
        } else {
            fs.append("""${DataHelpers.reportLine(listOf("furniture_id", "configuration_reference", "configuration_id"))}""")
        }
    }
}
