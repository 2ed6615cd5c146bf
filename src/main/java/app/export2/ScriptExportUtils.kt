/*
 * Groups helpers for batch script exports: timestamped progress messages, HTML lines that link
 * furniture and scenes to an administration site, paths to script result folders and zip files,
 * and lookups of accessories and shades for an attachment point. logProgress and logElapsedTime
 * both delegate to addProgressMessage. That method returns the current time, so a caller can feed
 * the result back as the start time of its next step. Folder paths come from the model's file
 * directories, and the zips folder is created on demand.
 */
package app.export2

import app.android.util.HtmlBuilder
import app.db2.DataAccess
import app.loader.FurnitureEntry
import app.loader.SceneParts
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Accessory
import java.io.File
import java.util.Date

internal object ScriptExportUtils {
    /**
     * Every argument after the list is optional. With only a message it logs a single timestamped
     * line.
     */
    fun logProgress(
        progressMessages: MutableList<String>,
        message: String? = null,
        startTime: Long? = null,
        progressMessage: String? = null
    ): Long = addProgressMessage(progressMessages, message, startTime, progressMessage)

    fun appendExportLink(
        urlBuilder: StringBuilder,
        isExportFolderFurniture: FurnitureEntry
    ) {
        // Writes the name, a dash, then the description and reference. This text is wrapped in an
        // anchor only when the catalog id is positive; an id of zero or less gives plain text.
        // Each entry ends with two line breaks.
        urlBuilder.append(isExportFolderFurniture.getName())
        urlBuilder.append(" - ")
        val catalogId = isExportFolderFurniture.getCatalogId()
        if (catalogId > 0) {
            urlBuilder.append("<a target=\"_blank\" href=\"")
                .append("https://backoffice.example/admin/catalogs/")
                .append(catalogId)
                .append("/furnitures/")
                .append(isExportFolderFurniture.getName())
                .append("\">")
        }
        urlBuilder.append(isExportFolderFurniture.getDescription())
            .append(" ( Ref : ")
            .append(isExportFolderFurniture.getReference())
            .append(")")
        // The closing tag uses the same condition as the opening one, so the anchor is always
        // balanced.
        if (catalogId > 0) {
            urlBuilder.append("</a>")
        }
        HtmlBuilder.appendLineBreak(
            urlBuilder,
            true
        )
        HtmlBuilder.appendLineBreak(
            urlBuilder,
            true
        )
    }

    /**
     * Same as logProgress, but every argument is required. A null stepStartTime still logs the
     * title line on its own.
     */
    fun logElapsedTime(
        progressMessages: MutableList<String>,
        stepTitle: String,
        stepStartTime: Long?,
        stepTotalTime: String
    ): Long = addProgressMessage(progressMessages, stepTitle, stepStartTime, stepTotalTime)

    fun appendMagentoLink(
        urlBuilder: StringBuilder,
        isExportFolderScene: SceneParts
    ) {
        urlBuilder.append(isExportFolderScene.getName())
        urlBuilder.append(" - ")
        // The scene id is read even without a positive catalog id, because the plain text label
        // also prints it.
        val sceneId = isExportFolderScene.getId()
        val catalogId = isExportFolderScene.getCatalogId()
        // Produces two parts separated by two dashes: the description linked to the scene's theme
        // page, then a label with the scene id linked to the catalog's dressing page. Both links
        // depend only on the catalog id being positive.
        if (catalogId > 0) {
            urlBuilder.append("<a target=\"_blank\" href=\"")
                .append("https://backoffice.example/admin/dressings/")
                .append(sceneId)
                .append("/themes/")
                .append(isExportFolderScene.getName())
                .append("\">")
        }
        urlBuilder.append(isExportFolderScene.getDescription())
        if (catalogId > 0) {
            urlBuilder.append("</a>")
        }
        urlBuilder.append(" -- ")
        if (catalogId > 0) {
            urlBuilder.append("<a target=\"_blank\" href=\"")
                .append("https://backoffice.example/admin/catalogs/")
                .append(catalogId)
                .append("/dressings/")
                .append(sceneId)
                .append("\">")
        }
        urlBuilder.append(" Habillage du theme (").append(sceneId).append(")")
        if (catalogId > 0) {
            urlBuilder.append("</a>")
        }
        HtmlBuilder.appendLineBreak(
            urlBuilder,
            true
        )
        HtmlBuilder.appendLineBreak(
            urlBuilder,
            true
        )
    }

    /**
     * Reading scriptZipsFolder creates the folder when it is missing, so this getter can touch the
     * file system.
     */
    fun getTempZipsFolder(): String = scriptZipsFolder

    /**
     * The zip name follows the current catalog. For a catalog named Demo the path ends in "Script
     * result - Demo.zip"; with no current catalog it ends in "Script result.zip".
     */
    fun getScriptZipPath(): String {
        val catalog = DataAccess.getCatalogData()
            .findCurrent(true)
        return File(
            scriptZipsFolder,
            (if (catalog != null) "Script result - " + catalog.name() else "Script result") + ".zip"
        )
            .absolutePath
    }

    /**
     * The given folder name is resolved as a child of the script results directory and returned as
     * an absolute path.
     */
    fun getScriptResultPath(scriptResultFolder: String?): String {
        val scriptResultsFolderUrl = Model.files().directoryFor(DirectoryType.SCRIPT_RESULTS)
        return File(
            scriptResultsFolderUrl,
            scriptResultFolder
        ).absolutePath
    }

    fun getScriptResultsFolder(): String {
        return Model.files().directoryFor(DirectoryType.SCRIPT_RESULTS)
    }

    /**
     * Loads accessories that fit the attachment point's location and compatibility, and passes
     * FillMode.NOTHING through to the data layer.
     */
    fun findCompatibleParts(
        configuration: Configuration,
        attachmentPoint: PartInstance
    ): List<Accessory> {
        return DataAccess.getAccessoryData()
            .loadAccessories(
                configuration,
                attachmentPoint.location(),
                attachmentPoint.compatibility(),
                FillMode.NOTHING
            )
    }

    val scriptMainFolder: String
        get() {
            return Model.files().directoryFor(DirectoryType.SCRIPT_MAIN_FOLDER)
        }

    /**
     * Starts from an empty shade search output and returns the untyped list produced by the shade
     * data layer.
     */
    fun findShadedParts(
        configuration: Configuration,
        attachmentPoint: PartInstance
    ): List<*> {
        val searchOutput = ShadeSearch.ShadeSearchOutput.empty()
        return DataAccess.getShadeData()
            .listShades(
                configuration,
                searchOutput,
                attachmentPoint,
                FillMode.NOTHING
            )
    }

    /**
     * Example: with message Step, progressMessage Took and a startTime 10 seconds back, the line
     * reads "Step <date>. Took 10 seconds." Integer division truncates, so 1999 ms counts as 1
     * second. Nothing is added when both parts are absent, but the current time is still returned.
     */
    private fun addProgressMessage(
        progressMessages: MutableList<String>,
        message: String?,
        startTime: Long?,
        progressMessage: String?
    ): Long {
        val builder = StringBuilder()
        if (message != null) {
            builder.append(message + " " + ScriptRunner2.dateFormat().format(Date()) + ".")
        }
        val endTime = System.currentTimeMillis()
        if (startTime != null && progressMessage != null) {
            if (builder.length > 0) {
                builder.append(" ")
            }
            builder.append(progressMessage + " " + (endTime - startTime) / 1000 + " seconds.")
        }
        if (builder.length > 0) {
            progressMessages.add(builder.toString())
        }
        return endTime
    }

    /**
     * Computed on every access. Script_zips under the temp directory is created, with its parents,
     * when it does not exist.
     */
    private val scriptZipsFolder: String
        get() {
            val tempFolderUrl = Model.files().directoryFor(DirectoryType.TEMP)
            val directory = File(
                tempFolderUrl,
                "Script_zips"
            )
            if (!directory.exists()) {
                directory.mkdirs()
            }
            return directory.absolutePath
        }
}
