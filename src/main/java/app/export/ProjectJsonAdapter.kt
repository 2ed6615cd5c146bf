/*
 * Writes a project's id, its update date and its name if it has one, then its configurations and
 * its environment, with one LoadPhase shared by both.
 */
package app.export

import app.writer.Consumer
import app.json.JsonWriter2
import com.talrerel.osmose.core.model.objects.runtime.Project

internal const val VERSION = 1

/**
 * Project serializer.
 */
internal class ProjectJsonAdapter(private val configurationIds: LoadPhase) : Consumer<JsonWriter2, Project> {
    override fun write(jsonWriter: JsonWriter2, project: Project) = jsonWriter.run {
        writeLong("id", project.id())
        writeString("date", app.merged.TextHelpers.storedDateText(project.getLastUpdateDate()))
        // An empty name is left out of the output.
        if (project.name().isNotEmpty()) {
            writeString("name", project.name())
        }
        writeArray(
            "configurations",
            project.configurations.values,
            ConfigurationJsonAdapter(configurationIds)
        )
        startObject("environment")
        // Runs after the configurations and shares their LoadPhase, so it sees the counter as they
        // left it.
        EnvironmentJsonWriter(configurationIds).write(this, project.environment())
        endObject()
    }
}
