/*
 * Writes the dimensions-checker header to a report stream: a title, the server measurement system
 * of the configuration's catalog and a fixed error maximum, each followed by a blank line.
 */
package app.export2

import com.talrerel.osmose.core.model.application.FileStream
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class DimensionsCheckerReport(private val configuration: Configuration) : (FileStream) -> Unit {
    override fun invoke(fs: FileStream) {
        val measurementSystem = configuration.requireCatalog().measurementSystem()

        fs.append("####### Dimensions checker #######\n\nServer measurement system : ${measurementSystem.serverValue()}\n\nError max : 10.0/100\n\n")
    }
}
