/*
 * Runs a batch export of furniture configurations inside a coroutine scope. It collects the
 * configurations to export, appends them to the controller's shared pending list and then drains
 * that list one entry at a time. For each entry it advances progress and marks it as current, then
 * writes its export files, copies the attached files and copies the photos under numbered names
 * into output folders. A failure on one configuration is reported and the loop moves on to the
 * next one. A failure outside that per-item handling goes to onExportFailed instead of
 * onExportFinished.
 */
package app.export2

import app.cache2.DocumentCache
import app.chooser2.VisualizationPresenter
import app.configurator.ScreenshotNaming
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ConfigurationExport
import com.talrerel.osmose.core.model.objects.server.Accessory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toList
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

internal class ExportFurnituresJob(
    private val controller: ScriptRunner2,
    operation: VisualizationPresenter,
    exportOptions: ProductScope
) {
    private val operation: VisualizationPresenter = operation
    private val exportOptions: ProductScope = exportOptions

    /**
     * As an extension on CoroutineScope it must be called from within a scope. The try expression
     * yields the result of either the finish callback or the failure callback.
     */
    suspend fun CoroutineScope.run() = try {
        val jobResult = ScriptRunner2.configurationsToExport(
            controller,
            operation,
            exportOptions,
            false
        )
        // toList suspends until the whole flow has been collected, so no configuration is exported
        // before all of them have been gathered.
        val defaults: List<Configuration> = jobResult.toList()
        ScriptRunner2.pendingConfigurations(controller)
            .addAll(defaults)

        // Each entry is removed before it is exported, so the shared list only holds
        // configurations not yet started. Entries already in the list from earlier calls are
        // drained as well.
        val iterator = ScriptRunner2.pendingConfigurations(controller)
            .iterator()
        while (iterator.hasNext()) {
            ScriptRunner2.advanceProgress(controller)
            val configuration = iterator.next()
            iterator.remove()

            ScriptRunner2.setCurrentConfiguration(
                controller,
                configuration
            )
            println("BatchScripts : Exporting furniture " + ScriptRunner2.progressLabel(controller))

            try {
                // A missing structure becomes an exception inside the per-item try, so it is
                // reported and the loop continues with the next configuration.
                if (configuration.structure() == null) {
                    throw IllegalArgumentException("No structure available : cannot export configuration.")
                }
                // Any one of the three accessory-related options turns on accessory data in the
                // export.
                val includeAccessories = (exportOptions.forLevel1Accessories || exportOptions.forAccessories || exportOptions.forModulesPairing)
                // The possibilities option takes precedence and uses the screenshot file name even
                // when accessory options are also set. Otherwise the first accessory on parent -1
                // is used. With no accessories found, or no options set, the reference is null.
                val mainAccessoryReference: String? = if (exportOptions.forPossibilities) {
                    ScreenshotNaming
                        .referenceFileName(configuration)
                } else if (includeAccessories) {
                    val subs: List<Accessory> = configuration.accessoriesOnParent(-1)
                    val first = subs.firstOrNull()
                    first?.internalReference()
                } else null
                val exports = ConfigurationExport.exportDataFor(
                    configuration,
                    mainAccessoryReference,
                    ScriptRunner2.exportContext(controller),
                    includeAccessories
                )
                for (export in exports) {
                    val folder = DocumentCache.createOutputFolder(export.folder)
                    val file = File(
                        folder,
                        export.fileName
                    )
                    Model.files()
                        .writeStringToFile(
                            file.absolutePath,
                            export.fileContent()
                        )
                    // Each listed file is copied under its own base name into the same folder as
                    // the export file.
                    for (path in export.files) {
                        val source = File(path)
                        val fileName = FilenameUtils.getName(path)
                        val dest = File(folder, fileName)
                        FileUtils.copyFile(
                            source,
                            dest
                        )
                    }
                    if (export.hasPhotos()) {
                        val photosFolderUrl = export.photosFolder
                        val photosFolder = DocumentCache.createOutputFolder(photosFolderUrl)
                        // Photos are renamed by their position in the list: the first becomes 0,
                        // the second 1, and so on, each followed by a dot and the original
                        // extension.
                        var i = 0

                        for (path in export.photos) {
                            val source = File(path)
                            // A dot that belongs to a directory name is not an extension
                            val extension: String =
                                if (path.lastIndexOf('.') <= Math.max(
                                        path.lastIndexOf('/'),
                                        path.lastIndexOf('\\')
                                    )
                                ) ""
                                else path.substring(path.lastIndexOf('.') + 1)
                            // For /a.b/photo.JPG the extension is JPG, so the first photo becomes
                            // 0.JPG. For /a.b/photo the last dot comes before the last slash, so
                            // the extension is empty and the name is "0." with a trailing dot.
                            val destName = "" + i + "." + extension
                            val dest = File(photosFolder, destName)
                            FileUtils.copyFile(
                                source,
                                dest
                            )
                            i++
                        }
                    }
                }
            } catch (exception: Exception) {
                ScriptRunner2.reportError(
                    controller,
                    exception
                )
            }
        }
        ScriptRunner2.onExportFinished(
            controller,
            operation
        )
    } catch (throwable: Throwable) {
        ScriptRunner2.onExportFailed(
            controller,
            operation,
            throwable
        )
    }
}
