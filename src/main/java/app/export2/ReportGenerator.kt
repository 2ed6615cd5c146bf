/*
 * Builds the coroutine body that loads furniture data, checks it on the Default dispatcher and
 * renders the findings as an HTML page with one heading and its links per non-empty problem group.
 * The page replaces any earlier results file, a message is shown, and success is reported to the
 * runner; any exception along the way is reported as the script's error instead.
 */
package app.export2

import app.android.util.HtmlBuilder
import app.chooser2.VisualizationPresenter
import app.exception.AppException
import app.core.ServiceLocator
import app.db2.DataAccess
import app.files.ControllerBase
import app.loader.CatalogEntriesLoader
import com.talrerel.osmose.core.model.application.Model
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.withContext

/** Writes the html report on furniture and theme problems to the script results, then reports success. */
internal fun ScriptRunner2.reportGenerator(controller: VisualizationPresenter): suspend CoroutineScope.() -> Unit =
    {
        try {
            val data = DataAccess.getFurnitureData()
            // Only the catalog check runs on Dispatchers.Default; the rest of the body resumes in
            // the calling scope's context.
            val report = withContext(Default) { CatalogEntriesLoader(data).load() }
            // 2000 is only the initial capacity; the builder grows as links are appended.
            val builder = StringBuilder(2000)
                .append("<!DOCTYPE html>\n<html><head>\n<meta charset=\"UTF-8\">\n</head>\n<body>")
            // Stays true only if all three groups are empty, which selects the no-problem heading.
            var empty = true
            if (report.withoutStructure.isNotEmpty()) {
                empty = false
                HtmlBuilder.appendHeading3("Meubles sans structure associee", builder, true)
                for (furniture in report.withoutStructure) {
                    ScriptRunner2.appendFurnitureLink(builder, furniture)
                }
            }
            if (report.withoutDefaultTheme.isNotEmpty()) {
                empty = false
                HtmlBuilder.appendHeading3("Meubles sans theme par defaut", builder, true)
                for (furniture in report.withoutDefaultTheme) {
                    ScriptRunner2.appendFurnitureLink(builder, furniture)
                }
            }
            if (report.themesWithoutColors.isNotEmpty()) {
                empty = false
                HtmlBuilder.appendHeading3("Themes sans coloris selectionnes", builder, true)
                for (theme in report.themesWithoutColors) {
                    ScriptRunner2.appendDressingLink(builder, theme)
                }
            }
            if (empty) {
                HtmlBuilder.appendHeading3("Aucun probleme detecte", builder, true)
            }
            val html = builder.append("</body>\n</html>").toString()
            val file = File(ScriptRunner2.getScriptResultPath("Script results.html"))
            // An existing report is deleted first; if the delete fails, the exception skips the
            // write and goes to the error path.
            if (file.exists() && !file.delete()) {
                throw AppException("Could not delete old report !")
            }
            Model.files().writeStringToFile(file.absolutePath, html)
            (ServiceLocator.appImplementation as ControllerBase).showMessage(
                "Rapport sur la configuration genere !",
                true
            )
            // Success is reported only after the file is written and the message shown.
            reportSucceeded(controller)
        } catch (e: Exception) {
            // Only Exception is caught, so an Error propagates out of the coroutine.
            reportError(controller, e)
        }
    }
