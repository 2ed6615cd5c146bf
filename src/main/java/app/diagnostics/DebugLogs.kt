/*
 * Builds readable diagnostic log lines for catalogs, categories, furniture, parts and project
 * state, and delivers them. A caller gives sendLogs a function, such as one of the LogAction
 * classes, that appends lines to a fresh list. sendLogs runs it and passes the finished list to
 * the app implementation from ServiceLocator. Each log helper appends to the list it is given, so
 * lines come out in call order. logState and logProjectDetails reuse logAccessories and logShades,
 * and logFurniture reuses logCatalogDetails. The pending flag adds "Pending state : " to the front
 * of item lines, and the object also builds ErrorReport2 values in displayed or silent mode.
 */
package app.diagnostics

import app.core.ServiceLocator
import app.selection.ConfigurationSelection
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.Shade

internal object DebugLogs {
    /**
     * A null catalog appends nothing.
     */
    fun logCatalog(logs: MutableList<String>, catalog: Catalog?) {
        logCatalogDetails(catalog, logs)
    }

    fun logCategory(logs: MutableList<String>, category: Category?) {
        if (category != null) {
            LogFormat.addSection(logs, "Categorie")
            // Writes name then id, for example "Chairs (42)".
            logs.add("${category.name}${" ("}${category.id()}${")"}")
        }
    }

    /**
     * The crash banner goes first and the function's lines follow; delivery is the same as in
     * sendLogs.
     */
    fun sendWithCrashLogs(function: (MutableList<String>) -> Unit) {
        sendLogs(CrashLogsAction(function))
    }

    /**
     * pending defaults to false; PartsAndStateLogAction passes true so the parts it lists are
     * marked pending.
     */
    fun logParts(logs: MutableList<String>, parts: List<BasePart<*, *>>?, pending: Boolean = false) {
        logPartInstances(logs, parts, pending)
    }

    /** Logs a picture taken by the camera. */
    fun log(file: java.io.File) {
        // Sent as its own one-line batch rather than added to a caller's list.
        sendLogs { it.add("Photo : ${file.path}") }
    }

    fun logText(logs: MutableList<String>, text: String?) {
        // Null text adds no line, not even an empty one.
        text?.let { logs.add(it) }
    }

    /**
     * A null selection logs nothing. pending is passed only to the project details and does not
     * affect the mode line.
     */
    fun logState(logs: MutableList<String>, selection: ConfigurationSelection?, pending: Boolean) {
        if (selection != null) {
            logs.add("Loading state with mode : ${selection.state.debugInfo}")
            logProjectDetails(logs, selection.project, pending)
        }
    }

    private fun logCatalogDetails(catalog: Catalog?, logs: MutableList<String>) {
        if (catalog != null) {
            LogFormat.addSection(logs, "Catalogue")
            // Produces, for example, "Kitchen ( id:7, entreprise:3)".
            logs.add(""
                + "${catalog.name}"
                + " ( id:${catalog.id}"
                + ", entreprise:${catalog.companyId}"
                + ")")
        }
    }

    /**
     * Writes the furniture line, then the section for the catalog returned by furni.catalog(); if
     * that catalog is null, only the furniture section appears.
     */
    fun logFurniture(logs: MutableList<String>, furni: Furniture?, pending: Boolean = false) {
        if (furni != null) {
            LogFormat.addSection(logs, "Furniture")
            val sBuffer = StringBuilder()
            if (pending) {
                sBuffer.append("Pending state : ")
            }
            sBuffer.append(furni.name())
                .append(" (")
                .append(furni.id())
                .append(")")
            logs.add(sBuffer.toString())
            val catalog = furni.catalog()
            logCatalogDetails(catalog, logs)
        }
    }

    /**
     * Sorts parts into accessories and shades keyed by their relationship instance, then logs
     * accessories before shades.
     */
    private fun logPartInstances(logs: MutableList<String>, parts: List<BasePart<*, *>>?, pending: Boolean) {
        val accessories = HashMap<PartInstance, Accessory?>()
        val shades = HashMap<PartInstance, Shade?>()
        if (parts != null) {
            for (part in parts) {
                // The runtime class must match exactly, so subclasses of Accessory or Shade are
                // skipped, as are all other part types.
                if (part::class.java == Accessory::class.java) {
                    // When two parts share a relationship key, HashMap.put keeps only the later
                    // one.
                    accessories.put(
                        part.relationship(),
                        part as Accessory,
                    )
                } else if (part::class.java == Shade::class.java) {
                    shades.put(
                        part.relationship(),
                        part as Shade,
                    )
                }
            }
        }
        // Empty maps are skipped, so no empty section header is written.
        if (accessories.isNotEmpty()) {
            logAccessories(accessories, logs, pending)
        }
        if (shades.isNotEmpty()) {
            DebugLogs.logShades(shades, logs, pending)
        }
    }

    /**
     * Wraps the throwable in a report with DISPLAYED mode; JvmStatic lets Java call it as a static
     * method.
     */
    @JvmStatic
    fun displayedError(throwable: Throwable): ErrorReport2 {
        return ErrorReport2(ReportMode.DISPLAYED, throwable)
    }

    /** Report shown to the user with the given message and no throwable. */
    fun displayedError(message: () -> String): ErrorReport2 =
        ErrorReport2(ReportMode.DISPLAYED, null).apply { report.message = message() }

    /**
     * The list is delivered only if the function returns normally. Any throwable, from the
     * function or from delivery, is caught and dropped, so logging never throws to the caller, and
     * lines from a failed run are lost.
     */
    fun sendLogs(function: (MutableList<String>) -> Unit) {
        try {
            val logs = ArrayList<String>()
            function.invoke(logs)
            ServiceLocator.getAppImplementation().addLogs(logs)
        } catch (_: Throwable) { }
    }

    fun logAccessories(
        accessories: Map<PartInstance, Accessory?>?,
        logs: MutableList<String>,
        pending: Boolean
    ) {
        // A null map returns at once, and an empty map writes no section.
        if (accessories == null) return
        if (accessories.isNotEmpty()) {
            LogFormat.addSection(
                logs,
                "Accessories"
            )
            // Each entry gives one line, for example "Pending state : Handle (5) sur <target>
            // (parent : 12)"; a null accessory leaves only the location part.
            for ((key, value) in accessories) {
                val builder = StringBuilder()
                value?.let {
                    if (pending) {
                        builder.append("Pending state : ")
                    }
                    builder.append(it.name())
                        .append(" (")
                        .append(it.id())
                        .append(")")
                }
                key?.let {
                    builder.append(" sur ")
                        .append(key.location().firstTargetAsAnchor().targetFor3D())
                    builder.append(" (parent : ")
                        .append(key.location().parentId)
                        .append(")")
                }
                logs.add(builder.toString())
            }
        }
    }

    fun logShades(shades: Map<PartInstance, Shade?>?, logs: MutableList<String>, pending: Boolean) {
        // A null or empty map adds nothing, not even the section.
        if (shades != null && !shades.isEmpty()) {
            LogFormat.addSection(
                logs,
                "Coloris"
            )
            // Each entry gives one line, for example "Oak (9) parent : 12"; unlike accessory lines
            // there is no target text.
            for ((key, value) in shades) {
                val builder = StringBuilder()
                value?.let {
                    if (pending) {
                        builder.append("Pending state : ")
                    }
                    builder.append(it.name())
                        .append(" (")
                        .append(it.id())
                        .append(")")
                }
                key?.let {
                    builder.append(" parent : ")
                    builder.append(key.location().parentId)
                }
                logs.add(builder.toString())
            }
        }
    }

    /**
     * Same as displayedError, but the report uses SILENT mode.
     */
    @JvmStatic
    fun silentError(throwable: Throwable): ErrorReport2 {
        return ErrorReport2(ReportMode.SILENT, throwable)
    }

    /**
     * Writes the project id, then its room captures, then its configurations, each under its own
     * section; a null project adds nothing.
     */
    fun logProjectDetails(logs: MutableList<String>, project: Project?, pending: Boolean = false) {
        if (project != null) {
            // The list holds one element, so the loop body runs once, for this project.
            val comparators: List<Project?> = listOf(
                project
            )
            if (!comparators.isEmpty()) {
                for (currentProject in comparators) {
                    currentProject?.let {
                        logs.add("")
                        logs.add("Projet (ID : " +
                                "${currentProject.id()})")
                        // With no user captures, only the "Pas de captures de la pièce" section is
                        // written.
                        if (currentProject.environment().userCaptures().isEmpty()) {
                            logs.add("")
                            LogFormat.addSection(logs, "Pas de captures de la pièce")
                        } else {
                            logs.add("")
                            LogFormat.addSection(logs, "Captures de la pièce")
                            val captures =
                                currentProject!!.environment().userCaptures().all()
                            if (captures != null && !captures.isEmpty()) {
                                // The count rises only for non-null captures, so [a, null, b]
                                // gives the headers Capture 1 and Capture 2.
                                var i = 0
                                for (capture in captures) {
                                    capture?.let {
                                        i++
                                        logs.add("${"--- Capture "}${i}${" ---"}")
                                        val builder = StringBuilder()
                                        if (pending) {
                                            builder.append("Pending state : ")
                                        }
                                        // Each capture gives two lines, the original photo and
                                        // then the corrected photo, with fallback text when a path
                                        // is null.
                                        capture.originalPhoto?.let {
                                            builder.append("Photo originale : ")
                                                .append(it)
                                        } ?: builder.append("Pas de photo originale")
                                        logs.add(builder.toString())
                                        val builderPatched = StringBuilder()
                                        if (pending) {
                                            builderPatched.append("Pending state : ")
                                        }
                                        capture.photo?.let {
                                            builderPatched.append("Photo corrigée : ")
                                                .append(it)
                                        } ?: builderPatched.append("Pas de photo corrigée")
                                        logs.add(builderPatched.toString())
                                    }
                                }
                            }
                        }
                        if (currentProject.basicConfigurations().isEmpty()) {
                            logs.add("")
                            LogFormat.addSection(logs, "Pas de configuration")
                        } else {
                            logs.add("")
                            LogFormat.addSection(logs, "Configurations")
                            val configurations = currentProject.basicConfigurations()
                            if (configurations != null && !configurations.isEmpty()) {
                                for (config in configurations) {
                                    config?.let {
                                        LogFormat.addSection(logs, "Configuration")
                                        // With pending set, a bare "Pending state : " line comes
                                        // before the configuration's own lines.
                                        if (pending) {
                                            logs.add("Pending state : ")
                                        }
                                        logs.add("")
                                        val builder = StringBuilder()
                                        if (pending) {
                                            builder.append("Pending state : ")
                                        }
                                        // Null furniture writes "Pas de meuble" in place of the
                                        // name and id.
                                        it.furniture()?.let {
                                            builder.append("Meuble : ")
                                                .append(it.name()).append(" (")
                                                .append(it.id())
                                                .append(")")
                                        } ?: builder.append("Pas de meuble")

                                        logs.add(builder.toString())
                                        logs.add("")
                                        logs.add("ACCESSOIRES")
                                        // The ACCESSOIRES and COLORIS headers are always written,
                                        // even when the helpers add nothing for a null or empty
                                        // map.
                                        logAccessories(it.accessories(), logs, pending)
                                        logs.add("")
                                        logs.add("COLORIS")
                                        logShades(it.shades(), logs, pending)
                                        logs.add("")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
