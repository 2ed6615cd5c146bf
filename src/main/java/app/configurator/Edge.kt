/*
 * Joins one string per module accessory into an underscore-separated name, with the caller
 * supplying the function that picks the string.
 */
package app.configurator

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.server.Accessory

/** One value of each module's accessory, in the modules' order, for a module pairing's file name. */
internal class Edge(
    private val modules: List<ModuleManager>,
    private val configuration: Configuration,
) : ((Accessory) -> String?) -> String {
    /**
     * Missing accessories and null picks are skipped rather than left as empty slots: picks "A",
     * null, "C" give "A_C".
     */
    override fun invoke(value: (Accessory) -> String?): String =
        modules.mapNotNull { configuration.accessoryForInstanceId(it.moduleInstanceId())?.let(value) }.joinToString("_")
}
