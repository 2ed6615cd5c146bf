/*
 * Serializes a project to a JSON string: first the export version number, then a project object
 * filled by ProjectJsonAdapter.
 */
package app.export

import app.json.JsonWriter2
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * A project representation to export.
 */
class ProjectExport(val project: Project) {

    companion object {
        @JvmStatic
        fun toJson(export: ProjectExport): String {
            val writer = JsonWriter2()
            // A new LoadPhase per call, so the id counter is not shared between exports.
            val loadPhase = LoadPhase()
            writer.writeInteger(VERSION, "project_export_version")
            writer.startObject("project")
            ProjectJsonAdapter(loadPhase).write(writer, export.project)
            writer.endObject()
            return writer.build()
        }
    }
}
