/*
 * Writes one configuration as JSON fields. These are a sequential id, the creation date and the
 * furniture transformations in a nested object. Furniture and theme ids follow when furniture
 * exists, and parametric data when it applies. Accessory and shade arrays come last.
 */
package app.export

import app.writer.Consumer
import app.json.JsonWriter2
import com.talrerel.osmose.core.model.objects.runtime.Configuration

/**
 * Adapter for a configuration.
 */
internal class ConfigurationJsonAdapter(
    private val configurationIds: LoadPhase
) : Consumer<JsonWriter2, Configuration> {

    override fun write(jsonWriter: JsonWriter2, configuration: Configuration) = jsonWriter.run {
        // Takes the shared LoadPhase counter and then advances it, so a nextId of 1 writes 1 and
        // leaves 2 for the next configuration.
        writeLong("id", configurationIds.nextId++)
        writeString("date", app.merged.TextHelpers.storedDateText(configuration.creationDate))
        startObject("furniture_transformations")
        TransformationsJsonWriter().write(this, configuration.transformations())
        endObject()
        if (configuration.hasFurniture()) {
            writeLong("furniture_id", configuration.furniture().id())
            writeLong("dressing_theme_id", configuration.themeInstance().lastLoadedTheme()?.id())
            writeLong("assembly_theme_id", configuration.assemblyThemeInstance().lastLoadedTheme()?.id())
        }
        // Parametric fields need both parametric information and the parametric flag.
        if (configuration.hasParametricInformation() && configuration.isParametric) {
            configuration.parametricInformation().run {
                writeString("param_type", type.serverValue())
                writeInteger(doorPanelCount, "param_count")
                writeInteger(fixedIndividualDoorWidth, "param_door_width")
                // Each dimension is written as a string attribute only when it is non-null.
                depth?.toString()?.run { writeAttribute("param_depth", this) }
                height?.toString()?.run { writeAttribute("param_height", this) }
                width?.toString()?.run { writeAttribute("param_width", this) }
            }
        }
        writeArray("accessories", configuration.accessories().values, AccessoryPartWriter())
        writeArray("shades", configuration.shades().values, ShadeJsonWriter())
    }
}
